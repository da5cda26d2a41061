/*
 * Opens the app's SQLite database at schema version 8 and builds or migrates its six tables. A new
 * database file runs onCreate, which issues every create statement. An older file runs onUpgrade,
 * whose checks on oldVersion add the tables that version lacks. For versions 1 and 3 it also
 * copies widget wishes from the default SharedPreferences into the wishes table through WishDao.
 * The create strings are fields so both paths build the same tables.
 */
package app.charm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

import java.util.ArrayList;
import java.util.Map;

/**
 * Opens "brivoro_db" and owns its schema. Every table uses CREATE TABLE IF NOT EXISTS, so running
 * a create statement on an existing table does nothing, and the upgrade steps rely on that.
 */
public class BrivoroDbHelper extends SQLiteOpenHelper {
    /**
     * Kept so onUpgrade can read the default SharedPreferences and build WidgetSettings during a
     * migration.
     */
    public Context context;
    
    public BrivoroDbHelper(Context context) {
        // The version is compared with the one stored in the file. Raising it makes Android call
        // onUpgrade with the stored number as oldVersion.
        super(context, "brivoro_db", null, 8);
        this.context = context;
    }

    private String wishesTableSql = "" +
            "CREATE TABLE IF NOT EXISTS wishes (" +
            "id integer PRIMARY KEY AUTOINCREMENT" +
            ", brivoro_id integer" +
            ", message text" +
            ", completedMessage text" +
            ", isCompleted integer" +
            ", targetAt integer" +
            ", createdAt integer" +
            ", completedAt integer" +
            ")";

    private String charmsTableSql = "" +
        "CREATE TABLE IF NOT EXISTS charms (" +
        "id integer PRIMARY KEY AUTOINCREMENT" +
        ", brivoro_id integer" +
        ", imageId text" +
        ", createdAt integer" +
        ", expireAt integer" +
        ")";

    private String todoesTableSql = "" +
        "CREATE TABLE IF NOT EXISTS todoes (" +
        "id integer PRIMARY KEY AUTOINCREMENT" +
        ", wish_id integer" +
        ", content text" +
        ", isDone integer" +
        ", createdAt integer" +
        ")";

    private String backofficeItemsTableSql = "" +
        "CREATE TABLE IF NOT EXISTS backoffice_items (" +
        "id integer PRIMARY KEY AUTOINCREMENT" +
        ", imageId text" +
        ", createdAt integer" +
        ", expireAt integer" +
        ")";

    /**
     * Unlike the other tables, id has no AUTOINCREMENT, so each row takes the id given on insert;
     * TravelDao.insert supplies the current time in milliseconds.
     */
    private String travelsTableSql = "" +
        "CREATE TABLE IF NOT EXISTS travels (" +
            "id integer PRIMARY KEY" +
            ", data text" +
            ", placeId text" +
            ", thumbnail mediumblobb" +
            ", createdAt integer" +
        ")";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The thanks table is built only here, and its columns use snake_case names that
        // ThanksDao's COLUMNS list must match.
        sqLiteDatabase.execSQL("" +
                "CREATE TABLE IF NOT EXISTS thanks (" +
                "id integer PRIMARY KEY AUTOINCREMENT," +
                "brivoro_id integer," +
                "message text," +
                "created_at integer," +
                "updated_at integer," +
                "deleted_at integer" +
                ");");
        sqLiteDatabase.execSQL(wishesTableSql);
        sqLiteDatabase.execSQL(charmsTableSql);
        sqLiteDatabase.execSQL(todoesTableSql);
        sqLiteDatabase.execSQL(backofficeItemsTableSql);
        sqLiteDatabase.execSQL(travelsTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A preference key counts only if it contains the enabled-id prefix and is not the bare
        // prefix. The prefix is removed and the rest parsed as a widget id: with prefix P, key P12
        // gives 12. A remainder that is not a number makes Integer.valueOf throw out of onUpgrade.
        if (oldVersion == 1) {
            sqLiteDatabase.execSQL(wishesTableSql);

            // SharedPreferencesからデータを取得
            ArrayList<Integer> widgetIds = new ArrayList<>();
            Map<String, ?> map = PreferenceManager.getDefaultSharedPreferences(context).getAll();
            if (map.size() > 0) {
                for (String key : map.keySet()) {
                    if (key.contains(PrefKey.PREFIX_ENABLED_ID.getKey())
                            && !PrefKey.PREFIX_ENABLED_ID.getKey().equals(key)) {
                        Integer widgetId = Integer.valueOf(key.replace(PrefKey.PREFIX_ENABLED_ID.getKey(), ""));
                        // Keys such as P12 and 12P both reduce to 12, so the list check keeps each
                        // id once.
                        if (!widgetIds.contains(widgetId)) widgetIds.add(widgetId);
                    }
                }
            }

            // 各WidgetId毎に設定データの取得→DB保存
            WishDao dao = new WishDao(sqLiteDatabase);
            // The DAO writes through the connection being upgraded, so the inserts fall inside the
            // upgrade's transaction. Widgets with an empty saved wish are skipped, and each other
            // widget adds one wish with its target day.
            for (Integer widgetId: widgetIds) {
                WidgetSettings settings = new WidgetSettings(widgetId, context);
                if (!settings.myWish.equals("")) {
                    dao.addWish(widgetId, settings.myWish, settings.lifeTimerTargetDay);
                }
            }
        }

        if (oldVersion < 3) {
            sqLiteDatabase.execSQL(charmsTableSql);
        }
        // Only an upgrade from version 3 runs this. The import happens only while wishes is empty,
        // so it never adds a second copy of the widget wishes.
        if (oldVersion == 3) {
            // For version 3 the charms statement already ran in the block above, so this second
            // run changes nothing.
            sqLiteDatabase.execSQL(charmsTableSql);
            sqLiteDatabase.execSQL(wishesTableSql);

            // hasAnyWish reads the wishes table, so it must follow the create on the line above.
            WishDao dao = new WishDao(sqLiteDatabase);
            if (!dao.hasAnyWish()) {
                // SharedPreferencesからデータを取得
                ArrayList<Integer> widgetIds = new ArrayList<>();
                Map<String, ?> map = PreferenceManager.getDefaultSharedPreferences(context).getAll();
                if (map.size() > 0) {
                    for (String key : map.keySet()) {
                        if (key.contains(PrefKey.PREFIX_ENABLED_ID.getKey())
                                && !PrefKey.PREFIX_ENABLED_ID.getKey().equals(key)) {
                            Integer widgetId = Integer.valueOf(key.replace(PrefKey.PREFIX_ENABLED_ID.getKey(), ""));
                            if (!widgetIds.contains(widgetId)) widgetIds.add(widgetId);
                        }
                    }
                }

                // 各WidgetId毎に設定データの取得→DB保存
                for (Integer widgetId : widgetIds) {
                    WidgetSettings settings = new WidgetSettings(widgetId, context);
                    if (!settings.myWish.equals("")) {
                        dao.addWish(widgetId, settings.myWish, settings.lifeTimerTargetDay);
                    }
                }
            }
        }

        if (oldVersion < 6) {
            sqLiteDatabase.execSQL(todoesTableSql);
        }

        if (oldVersion < 7) {
            sqLiteDatabase.execSQL(backofficeItemsTableSql);
        }

        if (oldVersion < 8) {
            sqLiteDatabase.execSQL(travelsTableSql);
        }
    }
}
