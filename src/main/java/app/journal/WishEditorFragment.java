package app.journal;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gmail.mrt.another.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import adapters.TodoEditAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.binding.SettingsBinding;

import app.calendar.SpacingItemDecoration;

import app.charm.BrivoroDbHelper;
import app.charm.Todo;
import app.charm.TodoDao;
import app.charm.Wish;
import app.charm.WishDao;

import app.dialog.TodoEditDialog;

public class WishEditorFragment extends Fragment
    implements TodoEditDialog.TodoEditListener {
  /**
   * Marks an unsaved wish, and the delete action is hidden when wishId equals it; saveWish and
   * onViewCreated treat any id not above zero as new.
   */
  public static int NEW_WISH_ID = 0;

  public interface Listener {
    void onEditorClosed();
    void onWishSaved(int id, boolean completed, boolean isNew);
    void onWishDeleted(int id);
  }

  private SettingsBinding binding;
  private Listener listener;
  /**
   * Stays -1 until onViewCreated reads it; above zero it names a stored wish, and otherwise
   * saveWish replaces it with the inserted row id.
   */
  private int wishId = -1;
  // new subtasks get temporary negative ids until they are saved
  private int tempSubtaskId = -1;
  private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
  /**
   * Set while a delete Snackbar is showing; it blocks a second delete and the subtask dialog until
   * the Snackbar is dismissed or undone.
   */
  private boolean deleting = false;
  /**
   * Completion state as loaded; saveWish's caller compares it with the switch to tell the listener
   * whether completion changed.
   */
  private boolean wasCompleted = false;
  /**
   * Set by saveWish to report whether the last save inserted rather than updated.
   */
  private boolean newWish = false;

  TodoEditAdapter subtaskAdapter = null;
  /**
   * Working list shown by subtaskAdapter; ids above zero are stored rows, and negative ids are
   * unsaved additions.
   */
  ArrayList<Todo> subtasks = new ArrayList<>();
  /**
   * Only the day fields of these UTC calendars are set, from loaded wishes and picker results, and
   * their millis seed each picker's initial selection.
   */
  Calendar targetDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
  Calendar completedDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

  Wish wish;

  /**
   * Both ids travel as arguments and are read back in onViewCreated.
   */
  public static WishEditorFragment newInstance(int appWidgetId, int wishId) {
    WishEditorFragment fragment = new WishEditorFragment();
    Bundle states = new Bundle();
    states.putInt("wishId", wishId);
    states.putInt("appWidgetId", appWidgetId);
    fragment.setArguments(states);
    return fragment;
  }

  /**
   * Only the positive button closes the editor, through onConfirmIncomplete; cancel just dismisses
   * the dialog, so the edits stay.
   */
  private void confirmDiscard() {
    new MaterialAlertDialogBuilder(requireContext())
      .setTitle(getResources().getString(R.string.confirm))
      .setMessage(getResources().getString(R.string.confirm_message_not_complete))
      .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> onConfirmIncomplete(dialog, which))
      .setNegativeButton(getResources().getString(R.string.cancel), null)
      .show();
  }

  /**
   * Returns false without touching the database when getActivity() is null. A wishId above zero updates that
   * wish and syncs its subtasks; otherwise a new wish is inserted. The result is true when the
   * update matched a row or the insert returned a positive id.
   */
  private boolean saveWish() {
    if(getActivity() == null) return false;

    boolean result = false;
    BrivoroDbHelper dbHelper = new BrivoroDbHelper(getActivity().getApplicationContext());
    SQLiteDatabase wdb = dbHelper.getWritableDatabase();
    WishDao wishDao = new WishDao(wdb);
    TodoDao todoDao = new TodoDao(wdb);
    // The field holds yyyy/MM/dd text and is parsed in the device's default time zone, so a picked
    // day is stored as that day's local midnight; empty or unparsable text stores 0, which
    // onViewCreated reads as no date.
    String targetAt = binding.editTargetAt.getText().toString();
    long targetTime = 0;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    if(!targetAt.equals("")){
      try {
        targetTime = sdf.parse(targetAt).getTime();
      } catch(ParseException e) {
        e.printStackTrace();
      }
    }

    if(wishId > 0) {
      newWish = false;
      String completedAt = binding.editCompletedAt.getText().toString();
      long completedTime = 0;
      if(!completedAt.equals("")){
        try {
          completedTime = sdf.parse(completedAt).getTime();
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // updateWish returns the affected row count, and zero leaves result false so the caller
      // shows an error Snackbar.
      int rows = wishDao.updateWish(wishId,
          binding.wishMessageInput.getText().toString(), targetTime, binding.completedSwitch.isChecked(),
          binding.completedMessageInput.getText().toString(), completedTime);
      if(rows > 0) result = true;

      // Every subtask id that should survive is collected: existing ones are updated in place and
      // negative temporary ones are inserted, so the delete that follows can spare them.
      ArrayList<Integer> existentIds = new ArrayList<>();
      // With no subtasks left, every stored subtask of this wish is removed directly.
      if(subtasks.isEmpty()) {
        todoDao.deleteByWishId(wishId);
      }
      for(Todo subtask : subtasks) {
        if(subtask.getId() > 0) {
          existentIds.add(subtask.getId());
          todoDao.updateContent(subtask.getId(), subtask.getContent());
        } else {
          long subtaskId = todoDao.insert(wishId, subtask.getContent());
          existentIds.add((int)subtaskId);
        }
      }
      // remove stored subtasks that are no longer in the list
      todoDao.deleteByWishIdExcept(wishId, existentIds);
    } else {
      newWish = true;
      // The wish is inserted first so that its row id can own the subtasks inserted below.
      long wishRow = wishDao.addWish(appWidgetId,
          binding.wishMessageInput.getText().toString(),
          targetTime);

      ArrayList<Integer> existentIds = new ArrayList<>();
      for (Todo subtask : subtasks) {
        if (subtask.getId() > 0) {
          existentIds.add(subtask.getId());
          todoDao.updateContent(subtask.getId(), subtask.getContent());
        } else {
          long subRow = todoDao.insert((int) wishRow, subtask.getContent());
          existentIds.add((int) subRow);
        }
      }
      todoDao.deleteByWishIdExcept((int) wishRow, existentIds);
      // wishId takes the new row id so onWishSaved receives it, while result turns true only when
      // that id is positive.
      wishId = (int)wishRow;
      if (wishRow > 0) result = true;
    }

    wishDao.close();
    todoDao.close();
    dbHelper.close();

    return result;
  }

  /**
   * An id of -1 asks the dialog for a new subtask, and the dialog answers through onTodoEdited
   * because this fragment is its target; nothing opens while a delete is pending or without an
   * activity.
   */
  private void showSubtaskDialog(int subtaskId, String content) {
    if(deleting) return;

    TodoEditDialog dialog = TodoEditDialog.newInstance(subtaskId, content);
    dialog.setTargetFragment(this, 0);
    if (getActivity() != null) {
      dialog.show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
    }
  }

  /**
   * Called when the user confirms leaving the editor without saving.
   */
  private void onConfirmIncomplete(DialogInterface dialog, int which) {
    if(listener != null)
      listener.onEditorClosed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mywish_editor, container, false);

    binding.editTargetAt.setOnClickListener(this::showTargetDatePicker);
    binding.switchShowToDo.setOnClickListener(this::updateNoteVisibility);
    binding.completedSwitch.setOnClickListener(this::updateCompletedVisibility);
    binding.editCompletedAt.setOnClickListener(this::showCompletedDatePicker);
    binding.actionAddTodo.setOnClickListener(this::onAddSubtaskClick);

    DividerItemDecoration
        decoration = new DividerItemDecoration(binding.getRoot().getContext(),
        new LinearLayoutManager(binding.getRoot().getContext()).getOrientation());
    binding.todoEditList.addItemDecoration(decoration);
    binding.todoEditList.addItemDecoration(new SpacingItemDecoration(0));
    LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.todoEditList.setLayoutManager(layoutManager);
    binding.todoEditList.setNestedScrollingEnabled(false);
    // The adapter is built on the same subtasks list, and later changes are handed to it with
    // replaceTodos.
    subtaskAdapter = new TodoEditAdapter(subtasks);
    subtaskAdapter.setListener(new TodoEditAdapter.TodoEditListener() {
      @Override
      public void onTodoEdit(View view, int position, String content) {
        // The adapter's position argument is passed on as the subtask id, and onTodoEdited maps it
        // back to a row with findTodoPosition.
        showSubtaskDialog(position, content);
      }

      @Override
      public void onTodoDelete(View view, int position) {
        if(deleting) return;
        deleting = true;

        Snackbar.make(view, getResources().getString(R.string.deleting), Snackbar.LENGTH_SHORT)
            .addCallback(new Snackbar.Callback() {
              @Override
              public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                deleting = false;
                // Only a timed-out Snackbar removes the subtask, and only from memory until
                // saveWish runs; dismissal by undo or any other event keeps it.
                if(event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                  // delete the todo
                  int posDeleted = subtaskAdapter.findTodoPosition(position);
                  if (posDeleted > -1) {
                    subtasks.remove(posDeleted);
                    subtaskAdapter.replaceTodos(subtasks);
                    subtaskAdapter.notifyItemRemoved(posDeleted);
                    binding.todoEditList.getChildAt(posDeleted).setVisibility(View.VISIBLE);
                  }
                }
              }
            })
            .setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Undo clears the flag so further deletes and edits are accepted again.
                deleting = false;
                binding.todoEditList.getChildAt(
                    subtaskAdapter.findTodoPosition(position)).setVisibility(View.VISIBLE);
              }
            }).show();
      }
    });

    binding.todoEditList.setAdapter(subtaskAdapter);

    binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    binding.toolbar.setNavigationOnClickListener(this::onNavigateUpClick);
    binding.toolbar.inflateMenu(R.menu.menu_thanks_editor);
    binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

    // The root view takes focus so that onEditorKey receives the back key.
    binding.getRoot().setFocusableInTouchMode(true);
    binding.getRoot().requestFocus();
    binding.getRoot().setOnKeyListener(this::onEditorKey);

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Saved state is read after the arguments, so a recreated fragment keeps the id that saveWish
    // may have assigned.
    if (getArguments() != null) {
      wishId = getArguments().getInt("wishId");
      appWidgetId = getArguments().getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    if (savedInstanceState != null) {
      wishId = savedInstanceState.getInt("wishId");
      appWidgetId = savedInstanceState.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    binding.toolbar.getMenu().findItem(R.id.action_delete)
        .setVisible(wishId != NEW_WISH_ID);

    BrivoroDbHelper dbHelper = new BrivoroDbHelper(view.getContext());
    SQLiteDatabase rdb = dbHelper.getReadableDatabase();
    WishDao wishDao = new WishDao(rdb);

    if(wishId > 0) {
      wish = wishDao.getWishById(wishId);
      // A missing row counts as not completed.
      wasCompleted = wish != null && wish.isCompleted();

      // A wish that no longer exists closes the editor instead of showing empty fields.
      if(wish == null) {
        if(listener != null)
          listener.onEditorClosed();
      } else {
        binding.setSettings(wish);
        // Stored times are read in the default time zone, matching saveWish's parse, and the day
        // is copied into the UTC calendar that seeds the picker.
        if(wish.getTargetAt() != 0) {
          Calendar cal = new GregorianCalendar(TimeZone.getDefault());
          cal.setTimeInMillis(wish.getTargetAt());
          targetDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
          binding.editTargetAt.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(wish.getTargetAt()));
        }
        if(wish.getCompletedAt() != 0) {
          Calendar cal = new GregorianCalendar(TimeZone.getDefault());
          cal.setTimeInMillis(wish.getCompletedAt());
          completedDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
          binding.editCompletedAt.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(
              wish.getCompletedAt()));
        }
        TodoDao todoDao = new TodoDao(rdb);
        // subtasks is replaced by the loaded list and handed to the adapter, so later edits and
        // saveWish work on it.
        subtasks = todoDao.findByWishId(wishId);
        subtaskAdapter.replaceTodos(subtasks);
        subtaskAdapter.notifyDataSetChanged();
        todoDao.close();
      }
    } else {
      // A blank wish carrying the widget id backs the bindings for a new entry.
      wish = new Wish(wishId, appWidgetId, "", "", 0, 0, 0, 0);
      binding.setSettings(wish);
    }

    wishDao.close();
    dbHelper.close();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clearing the listener makes the null checks skip any callbacks that arrive after detach.
    listener = null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Any host that doesn't implement Listener fails here with a RuntimeException.
    if (context instanceof Listener) {
      listener = (Listener)context;
    } else {
      throw new RuntimeException(
          context.toString() + " must implement OnListFragmentInteractionListener");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the two ids are kept, so onViewCreated reloads from the database after recreation.
    outState.putInt("appWidgetId", appWidgetId);
    outState.putInt("wishId", wishId);
  }

  @Override
  public void onTodoEdited(int id, String content) {
    // -1 marks a newly added subtask
    if(id == -1) {
      // The temporary id is decremented before use, so the first new subtask gets -2 and the next
      // -3; neither clashes with -1 or with stored positive ids.
      tempSubtaskId--;
      Todo newTodo = new Todo(tempSubtaskId, wishId, content, false,
          System.currentTimeMillis());
      if(subtasks.size() == 0) {
        subtasks = new ArrayList<>();
      }
      subtasks.add(newTodo);
      subtaskAdapter.replaceTodos(subtasks);
      subtaskAdapter.notifyDataSetChanged();
    } else {
      // An existing subtask is found by its id through findTodoPosition, and its content is
      // replaced at that index.
      Todo subtask = subtasks.get(subtaskAdapter.findTodoPosition(id));
      subtask.setContent(content);
      subtasks.set(subtaskAdapter.findTodoPosition(id), subtask);
      subtaskAdapter.replaceTodos(subtasks);
      subtaskAdapter.notifyItemChanged(subtaskAdapter.findTodoPosition(id));
    }
    // The Snackbar confirms the edit, which is still unsaved.
    Snackbar.make(binding.getRoot(), getResources().getString(R.string.complete), Snackbar.LENGTH_SHORT).show();
  }

  private void setTargetDate(Long selected) {
    // The picker gives midnight UTC of the picked day, so the day is read in UTC.
    Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    cal.setTimeInMillis(selected);
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    // The formatter must use UTC as well; in a zone five hours behind UTC, midnight UTC reads as
    // 19:00 on the day before, and the wrong day would be shown.
    format.setTimeZone(cal.getTimeZone());
    binding.editTargetAt.setText(format.format(selected));
    targetDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * The picker opens on targetDate, and confirming calls setTargetDate.
   */
  private void showTargetDatePicker(View view) {
    MaterialDatePicker<Long>
        datePicker = MaterialDatePicker.Builder
        .datePicker()
        .setTitleText(R.string.edit_wish_target)
        .setSelection(targetDate.getTimeInMillis())
        .build();
    datePicker.addOnPositiveButtonClickListener(this::setTargetDate);
    datePicker.show(getChildFragmentManager(), "wish_target_at");
  }

  private void updateNoteVisibility(View view) {
    // The subtask area shows only while switchShowToDo is checked.
    binding.todoField.setVisibility(binding.switchShowToDo.isChecked() ? View.VISIBLE : View.GONE);
  }

  private void updateCompletedVisibility(View view) {
    // Visibility follows the bound wish's completed state.
    binding.completedLayout.setVisibility(
        wish.isCompleted() ? View.VISIBLE : View.GONE);
  }

  private void setCompletedDate(Long selected) {
    // The picker gives midnight UTC of the picked day, so the day is read in UTC.
    Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    cal.setTimeInMillis(selected);
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    // UTC formatting keeps the picked day, as in setTargetDate.
    format.setTimeZone(cal.getTimeZone());
    binding.editCompletedAt.setText(format.format(selected));
    completedDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * The picker opens on completedDate, and confirming calls setCompletedDate.
   */
  private void showCompletedDatePicker(View view) {
    MaterialDatePicker<Long>
        datePicker = MaterialDatePicker.Builder
        .datePicker()
        .setTitleText(R.string.edit_wish_completed_at)
        .setSelection(completedDate.getTimeInMillis())
        .build();
    datePicker.addOnPositiveButtonClickListener(this::setCompletedDate);
    datePicker.show(getChildFragmentManager(), "wish_completed_at");
  }

  private void onAddSubtaskClick(View view) {
    // -1 tells both the dialog and onTodoEdited that this is a new subtask.
    showSubtaskDialog(-1, "");
  }

  private void onNavigateUpClick(View view) {
    confirmDiscard();
  }

  private boolean onMenuItemClick(MenuItem menuItem) {
    switch(menuItem.getItemId()) {
      case android.R.id.home:
        confirmDiscard();
        return true;

      case R.id.action_delete:
        if (listener != null) {
          // The message is cleared and deletion is left to the listener; no database delete
          // happens here.
          binding.wishMessageInput.setText("");
          listener.onWishDeleted(wishId);
        }
        return true;

      case R.id.action_complete:
        if (listener != null) {
          // An empty message blocks the save, shows an error on the field and returns false.
          if(binding.wishMessageInput.getText().toString().equals("")) {
            binding.wishMessageInput.setError(getString(R.string.required));
            return false;
          } else {
            if (saveWish()) {
              // The second argument is true only when completion changed; for example, loaded as
              // incomplete with the switch now on gives true.
              listener.onWishSaved(wishId, wasCompleted != binding.completedSwitch.isChecked(), newWish);
              binding.wishMessageInput.setText("");
              listener.onEditorClosed();
            } else {
              Snackbar.make(binding.getRoot(), getString(R.string.error), Snackbar.LENGTH_SHORT).show();
            }
          }
        }
        return true;
    }
    return false;
  }

  private boolean onEditorKey(View view, int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Only the key-up of back asks to discard; the down event returns false and isn't
        // consumed.
        if(event.getAction() == KeyEvent.ACTION_UP) {
          confirmDiscard();
          return true;
        }
    }
    return false;
  }
}
