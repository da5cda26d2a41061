/*
 * Lists every saved widget configuration, marks the ones whose widget is no longer placed on the
 * home screen as unlinked, and lets the user open, relink or delete them. reloadList runs on each
 * resume: it rebuilds items from the enabled saved IDs, and it leaves in widgetIds only the placed
 * IDs that no saved entry claims. The unlink dialog offers those leftover IDs as relink targets.
 * Picking one runs migrateWidget, which moves the database rows, image file, preferences and alarm
 * to the new ID, then opens settings and broadcasts an update. Deleting goes from the adapter
 * callback through a popup menu and a confirm dialog to removeItem.
 */
package app.journal;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.indexActivity;
import com.gmail.mrt.another.widget;
import com.gmail.mrt.another.widget1x2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapters.IndexCallback;
import adapters.BrivoroAdapter;

import app.charm.CharmDao;
import app.charm.BrivoroDbHelper;
import app.charm.ThanksDao;
import app.charm.WishDao;

import app.calendar.FoxDataManager;

import app.brivoro.DummyAdsId;
import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BrivoroListFragment extends Fragment implements IndexCallback {

    /**
     * This same list instance is handed to BrivoroAdapter and is refilled in place, so it is
     * cleared and re-added rather than reassigned.
     */
    private final ArrayList<WidgetSettings> items = new ArrayList<>();
    /**
     * Starts as all placed IDs on each reload, then loses every ID that matches an enabled saved
     * entry. The rest are the relink choices shown by showUnlinkDialog.
     */
    private ArrayList<Integer> widgetIds = new ArrayList<>();
    /**
     * Stays null until onViewCreated. reloadList and removeItem dereference it, which works
     * because onResume always follows onViewCreated in the fragment lifecycle.
     */
    private BrivoroAdapter adapter = null;
    private ListView listView;

    /**
     * Runs the database move first, in one transaction, and then the file, preferences,
     * notification and alarm steps. Any exception from any step reaches the outer catch, which
     * shows an error and reopens settings for the old ID instead of the new one.
     */
    private void migrateWidget(int oldWidgetId, int newWidgetId) {
        Toast.makeText(requireContext(), getResources().getText(R.string.loading), Toast.LENGTH_SHORT).show();

        try {
            BrivoroDbHelper dbHelper = new BrivoroDbHelper(requireContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The three DAO updates share this transaction, so they commit together or not at all.
            db.beginTransaction();

            ThanksDao thanksDao = new ThanksDao(db);
            WishDao wishDao = new WishDao(db);
            CharmDao charmDao = new CharmDao(db);

            try {
                thanksDao.updateBrivoroId(oldWidgetId, newWidgetId);
                wishDao.reassignWishes(oldWidgetId, newWidgetId);
                charmDao.moveToBrivoro(oldWidgetId, newWidgetId);
            } catch (RuntimeException e) {
                // A failed reassignment rolls all three back and closes the database.
                db.endTransaction();
                db.close();
                throw e;
            }

            // Without this mark, the endTransaction on the next line would roll back all three
            // updates.
            db.setTransactionSuccessful();
            db.endTransaction();

            // This step is best effort: exceptions are swallowed so that an image problem does not
            // abort a migration whose database part has already committed. If there is no old
            // file, the new ID simply has no image.
            try {
                // The name comes from the same pattern that ImageUploadFragment formats with the
                // widget ID, so the renamed file is the one that screen loads for the new ID.
                File oldFile = new File(requireContext().getFilesDir(),
                        String.format(PrefKey.AMULETS_FILE_NAME.getKey(), oldWidgetId));
                File newFile = new File(requireContext().getFilesDir(),
                        String.format(PrefKey.AMULETS_FILE_NAME.getKey(), newWidgetId));
                if (oldFile.exists()) {
                    oldFile.renameTo(newFile);
                }
            } catch (Exception e) {
                // NOOP
            }

            // Loads the settings stored under the old ID, switches the ID and saves, which writes
            // them under the new ID. Only after that are the old ID's keys cleared, so the values
            // are kept.
            WidgetSettings old = new WidgetSettings(oldWidgetId, requireContext());
            old.widgetId = newWidgetId;
            old.savePreferences();
            old.clearPreferencesFor(oldWidgetId);

            NotificationManager notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // 古いウィジェットのアラート通知消す
                notificationManager.cancel(oldWidgetId);
            }

            // old.widgetId already holds the new ID here, so the alarm is scheduled for the
            // migrated widget.
            if (old.alertEnabled) {
                old.scheduleAlarm(old.alertHour, old.alertMinute);
            }

            thanksDao.close();
            wishDao.close();
            charmDao.close();
        } catch (Exception e) {
            Toast.makeText(requireContext(), getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            openSettingsAsync(oldWidgetId);
            return;
        }

        // Settings open on a background thread, while the update broadcast and the toast are
        // issued from this thread.
        this.openSettingsAsync(newWidgetId);
        this.sendUpdateBroadcast(newWidgetId);
        Toast.makeText(requireContext(), getResources().getText(R.string.complete), Toast.LENGTH_SHORT).show();
    }

    /**
     * Joins the placed IDs of both providers, widget and widget1x2, into one array with the widget
     * IDs first. For example {3, 8} and {5} give {3, 8, 5}; two empty lookups give an empty array.
     */
    private int[] getWidgetIds() {
        ComponentName thisWidget = new ComponentName(getContext(),
                widget.class.getName());
        int[] w = AppWidgetManager.getInstance(getContext())
                .getAppWidgetIds(thisWidget);

        ComponentName thisWidget1x2 = new ComponentName(getContext(),
                widget1x2.class.getName());
        int[] w1x2 = AppWidgetManager.getInstance(getContext())
                .getAppWidgetIds(thisWidget1x2);

        int[] n = new int[w.length + w1x2.length];
        if (w.length > 0) System.arraycopy(w, 0, n, 0, w.length);
        if (w1x2.length > 0) System.arraycopy(w1x2, 0, n, w.length, w1x2.length);
        return n;
    }

    /**
     * An entry with a real ID (not -1) that reloadList marked unlinked opens the relink dialog
     * with the current leftover IDs. Every other entry opens settings for its ID directly.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        WidgetSettings item = items.get(position);
        int widgetId = item.widgetId;

        if (widgetId != -1 && !item.linked) {
            // アンリンク状態のインデックス
            showUnlinkDialog(widgetId, this.widgetIds);
        } else {
            this.openSettingsAsync(widgetId);
        }
    }

    /**
     * Cancels the alarm of the first entry with this ID, clears its stored preferences and drops
     * it. The loop breaks right after the removal, so the for-each iterator never advances over a
     * modified list and no ConcurrentModificationException is thrown. reloadList then rebuilds the
     * list from stored data.
     */
    private void removeItem(int widgetId, DialogInterface dialog, int which) {
        // Counts in step with the loop, so items.get(index) is the same element as item.
        int index = 0;
        for (WidgetSettings item : items) {
            if (item.widgetId == widgetId) {
                WidgetSettings settings = items.get(index);
                settings.cancelAlarm();
                settings.clearPreferencesFor(settings.widgetId);
                items.remove(index);
                break;
            }

            index++;
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        reloadList();
    }

    private static void onDeleteCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The intent's data is set to the intent's own URI form, which carries the widget ID extra.
     * That makes intents for different widgets differ under Intent.filterEquals, which ignores
     * extras.
     */
    private void openSettings(int widgetId) {
        Intent intent = new Intent(getContext(), indexActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        startActivity(intent);
    }

    private static void onUnlinkCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Leaves the entry unlinked and opens its settings under its current ID.
     */
    private void onResumeLinkClick(int widgetId, DialogInterface dialog, int which) {
        dialog.cancel();
        openSettingsAsync(widgetId);
    }

    /**
     * which is the tapped row's index. The rows were built from linkIds in the same order, so it
     * selects the placed ID that the old ID's data moves to.
     */
    private void onLinkSelected(int widgetId, ArrayList linkIds, DialogInterface dialog, int which) {
        migrateWidget(widgetId, (int) linkIds.get(which));

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static BrivoroListFragment newInstance() {
        return new BrivoroListFragment();
    }

    /**
     * Example: placed IDs {3, 5} and enabled IDs {3, 9} give items [3, placeholder, 9 (unlinked)],
     * leave widgetIds as [5], and turn selection mode on.
     */
    private void reloadList() {
        items.clear();
        // Reset on each pass, so selection mode ends up on only if this pass finds an unlinked
        // entry with an ID other than -1.
        adapter.setSelectionMode(false);

        int[] validIds = getWidgetIds();
        widgetIds = new ArrayList<>(validIds.length);
        for (int id : validIds) {
            widgetIds.add(id);
        }

        // 保存済みのIDを配置中のウィジェットと照合する
        FoxDataManager dataManager = new FoxDataManager();
        int index = 0;
        boolean valid;
        for (Integer id : dataManager.getEnabledIds(requireContext())) {
            WidgetSettings settings = new WidgetSettings(id, getContext());

            // The placeholder goes in just before the second saved entry, so it appears only when
            // there are at least two enabled IDs.
            if (index == 1) {
                // ダミーのインデックス項目(広告用)
                items.add(new WidgetSettings(DummyAdsId.DUMMY_ID_FOR_ADS.getValue(), getContext()));
            }

            valid = false;
            for (int widgetId : validIds) {
                if (widgetId == id) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                // indexOf followed by remove(int) deletes the matching value by its position.
                int i = widgetIds.indexOf(id);
                if (i != -1) {
                    widgetIds.remove(i);
                }
            } else {
                // An ID of -1 is also marked unlinked, but it does not switch on selection mode.
                settings.linked = false;
                if (id != -1) {
                    adapter.setSelectionMode(true);
                }
            }
            items.add(settings);
            index++;
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * ID -1 gets the plain delete message and any other ID the force-delete one; only the confirm
     * button reaches removeItem.
     */
    private void showDeleteDialog(int widgetId) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(widgetId != -1
                                ? R.string.MSG_CONFIRM_FORCE_DELETE
                                : R.string.MSG_CONFIRM_DELETE
                )
                .setPositiveButton(getString(R.string.MSG_CONFIRM_OK),
                        (dialog, which) -> removeItem(widgetId, dialog, which)
                )
                .setNegativeButton(getString(R.string.MSG_CONFIRM_CANCEL),
                        (dialog, which) -> onDeleteCancel(dialog, which)
                )
                .show();
    }

    private void openSettingsAsync(int widgetId) {
        new Thread(() -> openSettings(widgetId)).start();
    }

    /**
     * Each leftover placed ID becomes one list row, and tapping a row relinks to that ID. When
     * there are no leftover IDs, the list is empty and a message is set in its place.
     */
    private void showUnlinkDialog(int widgetId, ArrayList<Integer> linkIds) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(R.string.widget_unlinked));
        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, which) -> onUnlinkCancel(dialog, which)
        );
        builder.setNeutralButton(getString(R.string.widget_unlinked_resume),
                (dialog, which) -> onResumeLinkClick(widgetId, dialog, which)
        );
        List<CharSequence> sequences = new ArrayList<>();
        for (int id : linkIds) {
            sequences.add(getString(R.string.widget_link_id, id));
        }

        builder.setItems(sequences.toArray(new CharSequence[0]),
                (dialog, which) -> onLinkSelected(widgetId, linkIds, dialog, which)
        );
        if (sequences.size() == 0) {
            builder.setMessage(getString(R.string.widget_need_unlink));
        }
        builder.create().show();
    }

    private void sendUpdateBroadcast(int widgetId) {
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Android 8 and later deliver a broadcast to a manifest receiver only when it names the app.
        intent.setPackage(requireContext().getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("UPDATE_MODE", 2);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brivoro_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up widgets added to or removed from the home screen
        // while this screen was hidden.
        this.reloadList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        listView = view.findViewById(R.id.indexListView);
        adapter = new BrivoroAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((a, c, i, id) -> this.onItemClick(a, c, i, id));
    }

    /**
     * Finds the entry's position in items and returns silently if the ID is absent. It then
     * anchors a popup at that row's forceDelete view; the popup's delete item leads to the confirm
     * dialog.
     */
    @Override
    public void onForceDeleteClicked(int widgetId) {
        int index = 0;
        boolean found = false;
        for (WidgetSettings settings : items) {
            if (settings.widgetId == widgetId) {
                found = true;
                break;
            }
            ++index;
        }
        if (!found) {
            return;
        }

        // ListView holds child views only for visible rows, so the position is shifted by the
        // first visible one. For example, entry 7 with first visible row 5 uses child 2.
        View selectedItem = listView.getChildAt(index - listView.getFirstVisiblePosition()).findViewById(R.id.forceDelete);
        PopupMenu popup = new PopupMenu(this.requireContext(), selectedItem);
        popup.inflate(R.menu.menu_force_delete);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    showDeleteDialog(widgetId);
                    return true;
                }
                return false;
            }
        });

        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
