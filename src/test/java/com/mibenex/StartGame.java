/*
 * Replays a script of bridge calls against the running game and prints each call's result to the
 * console. Each line is split into words, then either handled as a clock or lifecycle command or
 * matched by reflection to a JavascriptInterface method. After every line the main looper is
 * drained and any notification not printed before is shown.
 */
package com.mibenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mibenex.helpers.Time;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: runs the game as MyActivity under Robolectric and plays the page's part. Run it with
 * {@code mvn -q test -Dtest=StartGame -Dcalls=FILE} (add {@code -DgoToPage=1} to open it as the
 * work-done notification does). FILE holds one bridge call a line, {@code methodName arg ...},
 * strings in double quotes; {@code now}, {@code now+N} and {@code now-N} are the game clock's epoch
 * seconds, {@code wait N} moves that clock N seconds, and {@code back}, {@code pause} and
 * {@code resume} run the activity's own handlers.
 */
public class StartGame extends GameHarness {

    /**
     * Replaces the harness setup so the game clock starts at the real current time and the
     * goToPage property (default 0) becomes the go_to_page extra; a non-numeric value throws.
     */
    @Override
    @Before
    public void startGame() {
        startAt(System.currentTimeMillis(), new Intent(Intent.ACTION_MAIN)
                .putExtra("go_to_page", Integer.parseInt(System.getProperty("goToPage", "0"))));
    }

    @Test
    public void run() throws Exception {
        System.out.println("loaded " + shadowOf(webView).getLastLoadedUrl());
        // notifications() returns every posted notification each time, so this set stops any one
        // of them being printed twice.
        Set<Notification> seen = new HashSet<>();

        String file = System.getProperty("calls");
        // Without -Dcalls there are no lines, and the run only prints the loaded URL.
        List<String> lines = file == null ? new ArrayList<>() : Files.readAllLines(Paths.get(file));
        for (String line : lines) {
            List<String> words = split(line.trim());
            if (words.isEmpty()) {
                continue;
            }
            String name = words.get(0);
            if (name.equals("wait")) {
                // Moves Robolectric's system clock; a wait with no number throws.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(Long.parseLong(words.get(1))));
                System.out.println("> wait " + words.get(1));
            } else if (name.equals("back")) {
                activity.onBackPressed();
                System.out.println("> back: " + shadowOf(webView).getLastLoadedUrl());
            } else if (name.equals("pause")) {
                controller.pause();
                System.out.println("> pause");
            } else if (name.equals("resume")) {
                controller.resume();
                System.out.println("> resume");
            } else {
                // Any other first word is taken as a bridge method name and the remaining words as
                // its arguments.
                System.out.println("> " + line.trim() + " = " + call(app, name, words.subList(1, words.size())));
            }
            // Runs tasks posted to the main looper so that page loads and notifications queued by
            // the step exist before the notification scan.
            ShadowLooper.idleMainLooper();
            for (Notification n : notifications()) {
                if (seen.add(n)) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
        }
    }

    private static Object call(Object app, String name, List<String> args) throws Exception {
        for (Method m : app.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()
                    || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                String arg = args.get(i);
                Class<?> type = m.getParameterTypes()[i];
                if (type == String.class) {
                    values[i] = arg;
                } else if (type == boolean.class) {
                    values[i] = Boolean.parseBoolean(arg);
                } else if (arg.startsWith("now")) {
                    // "now+60" drops the plus and adds 60 to the epoch seconds, "now-60" parses as
                    // -60, and a bare "now" adds 0.
                    values[i] = Time.epochTime() + (arg.length() > 3 ? Integer.parseInt(arg.substring(3).replace("+", "")) : 0);
                } else {
                    values[i] = Integer.parseInt(arg);
                }
            }
            return m.invoke(app, values);
        }
        return "no such bridge call";
    }

    /**
     * Splits on spaces outside double quotes and drops the quote marks themselves, so say "a b" x
     * gives say, a b and x. A pair of quotes with nothing between still gives an empty word, while
     * repeated spaces give none.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                word = word == null ? new StringBuilder() : word;
            } else if (c == ' ' && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                }
                word = null;
            } else {
                word = (word == null ? new StringBuilder() : word).append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
