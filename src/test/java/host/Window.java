package host;

import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Main;

/**
 * Opens the suite jar in MicroEmulator's window. Given a jar, MicroEmulator 2.0.4 reloads it at
 * each Start and then starts the first game whichever is chosen; once the launcher lists the
 * games, forgetting the jar's address lets Start run the chosen one.
 */
public final class Window {
    public static void main(String[] args) throws Exception {
        Main.main(args);
        Field url = Common.class.getDeclaredField("midletClassOrUrl");
        url.setAccessible(true);
        url.set(MIDletBridge.getMicroEmulator(), null);
    }
}
