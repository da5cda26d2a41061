/*
 * Wraps one fixed int constant, -999, returned unchanged by getValue.
 */
package app.brivoro;

/**
 * 広告用のダミーID
 */
public enum DummyAdsId {
    DUMMY_ID_FOR_ADS(-999);

    private final int value;

    DummyAdsId(int x) {
        this.value = x;
    }

    public int getValue() {
        return value;
    }
}
