package com.welravel.funnygamereviews;

import android.os.AsyncTask;

import com.welravel.funnygamereviews.data.UserDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import steamstore.SteamStoreServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Steam store stand-in on test data, shared by the tests, and waiting for work off the main thread.
 * Team Fortress 2 (440) has 45 English reviews, review i with i fewer funny votes than 10000, and two
 * German ones; Half-Life (70) has none.
 */
final class TestSupport {
    static SteamStoreServer server;
    private static String dataFile;

    static void startSteamStore() throws Exception {
        if (server == null) {
            List<String> reviews = new ArrayList<>();
            for (int i = 1; i <= 47; i++) {
                reviews.add(String.format("{\"recommendationid\": %d, \"author\": {\"steamid\": \"%d\", "
                                + "\"playtime_forever\": %d}, \"language\": \"%s\", \"review\": \"[b]Review %d[/b]\\r\\nline two\", "
                                + "\"timestamp_created\": %d, \"votes_funny\": %d}",
                        i, 76561198000000000L + i, i % 2 == 0 ? 30 : 90, i > 45 ? "german" : "english", i,
                        1500000000L + i * 86400L, 10000 - i));
            }
            File file = File.createTempFile("steam-store", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), ("{\"apps\": [{\"steam_appid\": 440, \"name\": \"Team Fortress 2\", \"reviews\": ["
                    + String.join(",", reviews) + "]}, {\"steam_appid\": 70, \"name\": \"Half-Life\", \"reviews\": []}]}")
                    .getBytes(StandardCharsets.UTF_8));
            dataFile = file.getPath();
            server = new SteamStoreServer(dataFile, 0);
            System.setProperty("steam.store.url", server.getUrl());
        }
    }

    /** Starts the stand-in again on its port, after a test has stopped it. */
    static void restartSteamStore() throws Exception {
        server = new SteamStoreServer(dataFile, server.getPort());
    }

    /** Runs the main looper, frames included, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Closes the user database after a test, so that the next test's application opens its own. The
     * activities of a test outlive it under Robolectric, still observing the database they opened. The
     * application's start-up work and the favourite tasks run on AsyncTask's serial executor: they end first.
     */
    static void closeUserDatabase() throws Exception {
        FutureTask<Void> tasksDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone);
        tasksDone.get();
        Field instance = UserDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((UserDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** Room refuses the main thread. */
    static <T> T inBackground(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        return task.get();
    }
}
