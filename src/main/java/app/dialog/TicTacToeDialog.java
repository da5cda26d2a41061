package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.binding.FoxButtonsBinding;

/**
 * Tic-tac-toe against the fox. The player moves first; after each move the fox answers at once.
 * The board cells are numbered 0 to 8 row by row, as the binding passes them to makeMove.
 */
public class TicTacToeDialog extends DialogFragment {
    static final int EMPTY = 0;
    static final int PLAYER = 1;
    static final int FOX = 2;
    /** Result of a full board without a line. */
    static final int DRAW = 3;

    private static final int[][] LINES = {
            {0, 1, 2}, {3, 4, 5}, {6, 7, 8},
            {0, 3, 6}, {1, 4, 7}, {2, 5, 8},
            {0, 4, 8}, {2, 4, 6}};

    private final int[] board = new int[9];
    private final Random random = new Random();
    private FoxButtonsBinding binding;

    public static TicTacToeDialog newInstance(boolean isCancelable) {
        TicTacToeDialog fragment = new TicTacToeDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", isCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tic_tac_toe, container, false);
        binding.setViewModel(this);
        showBoard();
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches close the game only when the caller allows it; the close
        // button always does.
        setCancelable(requireArguments().getBoolean("cancelable", true));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A floating window sizes itself to its content, and the board's width comes from the
        // window: it takes the screen's width, as the other fox dialogs do.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The player takes the cell, then the fox answers unless the game is over. */
    public void makeMove(int cell) {
        if (board[cell] != EMPTY || winner(board) != EMPTY) {
            return;
        }
        board[cell] = PLAYER;
        if (winner(board) == EMPTY) {
            board[foxMove(board, random)] = FOX;
        }
        showBoard();
    }

    public void resetBoard() {
        Arrays.fill(board, EMPTY);
        showBoard();
    }

    public void closeDialog() {
        dismiss();
    }

    /** PLAYER or FOX when one holds a whole line, DRAW when the board is full, otherwise EMPTY. */
    static int winner(int[] cells) {
        for (int[] line : LINES) {
            if (cells[line[0]] != EMPTY && cells[line[0]] == cells[line[1]] && cells[line[1]] == cells[line[2]]) {
                return cells[line[0]];
            }
        }
        for (int cell : cells) {
            if (cell == EMPTY) {
                return EMPTY;
            }
        }
        return DRAW;
    }

    /**
     * The fox completes its own line if it can, else blocks the player's, else takes the centre,
     * else a random free cell. The board must have a free cell.
     */
    static int foxMove(int[] cells, Random random) {
        for (int side : new int[] {FOX, PLAYER}) {
            for (int[] line : LINES) {
                int free = -1;
                int count = 0;
                for (int cell : line) {
                    if (cells[cell] == side) {
                        count++;
                    } else if (cells[cell] == EMPTY) {
                        free = cell;
                    }
                }
                if (count == 2 && free != -1) {
                    return free;
                }
            }
        }
        if (cells[4] == EMPTY) {
            return 4;
        }
        ArrayList<Integer> free = new ArrayList<>();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == EMPTY) {
                free.add(i);
            }
        }
        return free.get(random.nextInt(free.size()));
    }

    private void showBoard() {
        ImageButton[] buttons = {binding.cell0, binding.cell1, binding.cell2,
                binding.cell3, binding.cell4, binding.cell5,
                binding.cell6, binding.cell7, binding.cell8};
        for (int i = 0; i < buttons.length; i++) {
            // Resource 0 clears the image of an empty cell.
            buttons[i].setImageResource(board[i] == PLAYER ? R.drawable.tic_tac_toe_mark_player
                    : board[i] == FOX ? R.drawable.tic_tac_toe_mark_fox : 0);
        }
        int result = winner(board);
        binding.titleText.setText(result == PLAYER ? R.string.tic_tac_toe_player_won
                : result == FOX ? R.string.tic_tac_toe_fox_won
                : result == DRAW ? R.string.tic_tac_toe_draw : R.string.tic_tac_toe_your_turn);
    }
}
