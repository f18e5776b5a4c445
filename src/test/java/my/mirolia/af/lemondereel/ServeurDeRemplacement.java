package my.mirolia.af.lemondereel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

// Démarre le serveur de remplacement (stubs/) dans sa propre JVM, une fois par exécution des tests,
// et l'arrête à la fin ; son pid est gardé dans les propriétés système, communes à tous les bacs à sable
// de Robolectric.
public class ServeurDeRemplacement {
    private static final String PID = "stubs.pid";

    public static void demarrer() throws Exception {
        String pid = System.getProperty(PID);
        if (pid != null && ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false))
            return;
        Process serveur = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServeurLeMondeReel.java",
                System.getProperty("stubs.keystore"), "lemondereel")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stubs/serveur.log"))).start();
        System.setProperty(PID, String.valueOf(serveur.pid()));
        if (pid == null)
            Runtime.getRuntime().addShutdownHook(new Thread(ServeurDeRemplacement::arreter));
        for (int i = 0; i < 600 && serveur.isAlive(); i++) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("le serveur de remplacement n'a pas démarré : voir target/stubs/serveur.log");
    }

    public static void arreter() {
        String pid = System.getProperty(PID);
        if (pid != null)
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroy();
                p.onExit().join();
            });
    }

    // fait tourner la boucle principale jusqu'à ce que la condition soit vraie (réponses de Volley comprises)
    public static void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
