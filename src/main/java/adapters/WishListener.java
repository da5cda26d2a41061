package adapters;

public interface WishListener {

    public void onWishCheck(int wishid);

    public void onTodoMove(int todoid, int position);

    public boolean onTodoCheck(int todoID, boolean newstatus);

    void onWishShare(String message);

    void onRefresh();

}
