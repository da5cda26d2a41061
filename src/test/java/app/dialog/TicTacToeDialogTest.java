/*
 * Checks TicTacToeDialog's rules on nine-cell boards indexed row by row from the top left: which
 * lines win, when a board is a draw, the fox's choice of move, and that its moves always land on
 * free cells.
 */
package app.dialog;

import static app.dialog.TicTacToeDialog.DRAW;
import static app.dialog.TicTacToeDialog.EMPTY;
import static app.dialog.TicTacToeDialog.FOX;
import static app.dialog.TicTacToeDialog.PLAYER;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Random;

public class TicTacToeDialogTest {
    private static final int P = PLAYER, F = FOX, E = EMPTY;

    @Test
    public void linesWinAndAFullBoardIsADraw() {
        assertEquals(PLAYER, TicTacToeDialog.winner(new int[] {P, P, P, F, F, E, E, E, E}));
        // Cells 0, 4 and 8 form one diagonal; the next board uses the other, 2, 4 and 6.
        assertEquals(FOX, TicTacToeDialog.winner(new int[] {F, P, P, E, F, P, E, E, F}));
        assertEquals(FOX, TicTacToeDialog.winner(new int[] {P, P, F, E, F, P, F, E, E}));
        assertEquals(EMPTY, TicTacToeDialog.winner(new int[] {P, F, E, E, E, E, E, E, E}));
        // A full board with no three in a line is DRAW.
        assertEquals(DRAW, TicTacToeDialog.winner(new int[] {P, F, P, P, F, F, F, P, P}));
    }

    @Test
    public void foxWinsThenBlocksThenTakesTheCentre() {
        // A seeded Random keeps any random choice the fox makes repeatable.
        Random random = new Random(1);
        // The fox can complete the middle column and the player threatens the top row: it wins.
        assertEquals(7, TicTacToeDialog.foxMove(new int[] {P, F, P, E, F, E, P, E, E}, random));
        // Only the player threatens (left column): the fox blocks.
        assertEquals(6, TicTacToeDialog.foxMove(new int[] {P, F, E, P, E, E, E, E, E}, random));
        // With only corner 0 taken, the fox takes centre 4.
        assertEquals(4, TicTacToeDialog.foxMove(new int[] {P, E, E, E, E, E, E, E, E}, random));
    }

    @Test
    public void theFoxAlwaysPlaysAFreeCellUntilTheGameEnds() {
        Random random = new Random(7);
        for (int game = 0; game < 50; game++) {
            int[] board = new int[9];
            int side = PLAYER;
            while (TicTacToeDialog.winner(board) == EMPTY) {
                int cell;
                do {
                    cell = random.nextInt(9);
                } while (board[cell] != EMPTY);
                // A free cell is drawn for every turn and then replaced on the fox's turn, so the
                // assertion below checks foxMove's choice. Each game ends on a win or on a full
                // board's DRAW.
                if (side == FOX) {
                    cell = TicTacToeDialog.foxMove(board, random);
                }
                assertEquals(EMPTY, board[cell]);
                board[cell] = side;
                side = side == PLAYER ? FOX : PLAYER;
            }
        }
    }
}
