/*
 * Holds one process-wide Room database, user.db, that stores FavouritedReview rows, and hands out
 * its DAO. getInstance builds it lazily, with double-checked locking on the class, so concurrent
 * first calls share one instance.
 */
package com.welravel.funnygamereviews.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;

@Database(entities = {FavouritedReview.class}, version = 1)
public abstract class UserDatabase extends RoomDatabase {
    private static final String USER_DB = "user.db";
    // volatile so that a thread which sees a non-null instance also sees it fully built.
    private static volatile UserDatabase instance;

    static public UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    // Using the application context means the singleton does not hold on to the
                    // caller's Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, USER_DB)
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                }
                            })
                            .build();
                }
            }
        }

        return instance;
    }

    public abstract FavouritedReviewDao favouritedReviewDao();
}
