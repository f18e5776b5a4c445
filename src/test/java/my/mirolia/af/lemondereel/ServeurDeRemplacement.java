package my.mirolia.af.lemondereel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

// Démarre le serveur de remplacement (stubs/) dans sa propre JVM, une fois par exécution des tests,
// et l'arrête à la fin ; son pid est gardé dans les propriétés système, communes à tous les bacs à sable
// de Robolectric.
public class ServeurDeRemplacement {
    /**
     * System property key holding the server's pid. Unlike static fields, system properties are
     * shared across sandboxes.
     */
    private static final String PID = "stubs.pid";

    public static void demarrer() throws Exception {
        String pid = System.getProperty(PID);
        // A recorded process that is still alive is reused, so every test may call this first.
        if (pid != null && ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false))
            return;
        Process serveur = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServeurLeMondeReel.java",
                System.getProperty("stubs.keystore"), "lemondereel")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stubs/serveur.log"))).start();
        System.setProperty(PID, String.valueOf(serveur.pid()));
        // The hook is added only on the first start. arreter reads the pid when it runs, so the
        // latest process is the one stopped.
        if (pid == null)
            Runtime.getRuntime().addShutdownHook(new Thread(ServeurDeRemplacement::arreter));
        // Polls port 443 on loopback every 100 ms, up to 600 times (about 60 s), and gives up
        // early if the process exits.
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
        // Waits for the exit so a following demarrer sees the process dead and starts a new one.
        if (pid != null)
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroy();
                p.onExit().join();
            });
    }

    // fait tourner la boucle principale jusqu'à ce que la condition soit vraie (réponses de Volley comprises)
    public static void attendre(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms of looper time plus 50 ms of real sleep, about 14 s in all. On
        // timeout it returns without failing. The sleep lets Volley's threads post their replies.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        // Runs once more even when the condition held at first, so attendre(() -> true) just
        // drains pending main-thread work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // deux rechargements de l'écran dont les réponses se suivent, puis toutes les réponses arrivées
    public static void rechargerDeuxFois(Runnable recharger) throws InterruptedException {
        // Both calls run before any idling, so the two requests are in flight at once.
        recharger.run();
        recharger.run();
        Thread.sleep(1000);
        attendre(() -> true);
    }

    // envoie au serveur la requête de l'application faite avec l'écouteur donné, et attend sa réponse
    public static void envoyer(Function<Response.Listener<String>, Request<?>> requete) throws InterruptedException {
        // A one-element array lets the lambda store the reply. Waiting ends once the listener has
        // received one.
        String[] reponse = new String[1];
        EnvoiRequete.envoyer(RuntimeEnvironment.getApplication(), requete.apply(r -> reponse[0] = r));
        attendre(() -> reponse[0] != null);
    }

    // le texte du toast que l'action fait paraître, une fois la réponse du serveur venue
    public static String toastApres(Runnable action) throws InterruptedException {
        // Reset so an older toast is not taken for this action's. Returns null if none appears in
        // time.
        ShadowToast.reset();
        action.run();
        attendre(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // l'activité que la précédente a démarrée, créée comme Android le ferait
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T suivante(Activity activite) throws Exception {
        // Takes the next started intent off Robolectric's queue, so each intent can be built only
        // once.
        Intent intent = shadowOf(activite).getNextStartedActivity();
        Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    // l'écran d'administration ouvert depuis le tiroir de l'écran d'accueil
    public static <T extends Activity> T depuisLeTiroir(int entree) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(entree, 0);
        return suivante(main);
    }

    // fait défiler la liste vers le bas du doigt, jusqu'au bout, sans lancer la liste
    public static void glisser(View liste) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom edge. The 100 px move passes the touch slop, and the 10000
        // px move reaches the end.
        float x = liste.getWidth() / 2f, y = liste.getHeight() - 10;
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 10000, 0));
        // Ends with CANCEL rather than UP, so no fling velocity is applied.
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, x, y - 10000, 0));
    }
}
