/*
 * Binds a WidgetSettings model to a moon-age screen: it shows or hides a card, a mileage label, a
 * light image and three groups of buttons, and it sets a backdrop image. setModel registers the
 * model as the one observed field, so the model's property changes come back through
 * onFieldChange, where each field id sets its own dirty bit. requestRebind then leads to
 * executeBindings, which takes and clears the bits under the lock, computes only the values whose
 * masks meet them, and writes only those views. invalidateAll sets bit 16, which meets every mask,
 * so the first pass after construction writes every bound view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.BrivoroAdapter;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.brivoro.WidgetSettings;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gmail.mrt.another.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;

public class MoonFortuneBinding extends DataBindingBase {
    /**
     * Only views from slot 8 up are found by ID; slots 1 to 7 are absent here, so mapBindings
     * locates those views by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.parentContainer, 10);
        sViewsWithIds.put(R.id.mainlayout, 11);
        sViewsWithIds.put(R.id.seal, 12);
        sViewsWithIds.put(R.id.btnOmikuji, 13);
        sViewsWithIds.put(R.id.btnWiseSaying, 14);
        sViewsWithIds.put(R.id.review, 15);
        sViewsWithIds.put(R.id.warn_no_widget, 16);
        sViewsWithIds.put(R.id.closeGuide, 17);
        sViewsWithIds.put(R.id.btnHowToAddWidget, 18);
        sViewsWithIds.put(R.id.publisherAdView, 19);
        sViewsWithIds.put(R.id.moon_age_title, 20);
        sViewsWithIds.put(R.id.moon_age_string, 21);
        sViewsWithIds.put(R.id.moon_name, 22);
        sViewsWithIds.put(R.id.rokuyo, 23);
        sViewsWithIds.put(R.id.moon_age_image, 24);
        sViewsWithIds.put(R.id.menu_thanks, 25);
        sViewsWithIds.put(R.id.menu_wish, 26);
        sViewsWithIds.put(R.id.menu_purification, 27);
        sViewsWithIds.put(R.id.textView2, 28);
        sViewsWithIds.put(R.id.purification_ceremony_description, 29);
        sViewsWithIds.put(R.id.character, 30);
        sViewsWithIds.put(R.id.character_description, 31);
    }

    private long mDirtyFlags;
    private final CoordinatorLayout mRootView;

    public MoonFortuneBinding(DataBindingComponent bindingComponent, View root) {
        // 32 is the array size: the root, seven tagged views and 24 ID slots, up to slot 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
    }

    private MoonFortuneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, one slot for the observed model. The casts follow the
        // superclass's parameter order, not slot order.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (AppBarLayout) bindings[8], (Button) bindings[4], (Button) bindings[3], (Button) bindings[18], (Button) bindings[13], (Button) bindings[14], (LinearLayout) bindings[30], (TextView) bindings[31], (ImageView) bindings[17], (ImageView) bindings[2], (LinearLayout) bindings[11], (LinearLayout) bindings[27], (LinearLayout) bindings[25], (LinearLayout) bindings[26], (TextView) bindings[6], (ImageView) bindings[24], (CardView) bindings[7], (TextView) bindings[21], (TextView) bindings[20], (TextView) bindings[22], (LinearLayout) bindings[5], (NestedScrollView) bindings[10], (AdManagerAdView) bindings[19], (TextView) bindings[29], (ImageView) bindings[15], (TextView) bindings[23], (View) bindings[12], (TextView) bindings[28], (Toolbar) bindings[9], (LinearLayout) bindings[16]);
        // All bits stay set until invalidateAll replaces them with 16 at the end of the
        // constructor.
        this.mDirtyFlags = -1;
        // Each tagged view's binding tag is cleared once the view has been captured.
        this.backdropImage.setTag(null);
        this.renewSakakiButton.setTag(null);
        this.exchangeOfferingButton.setTag(null);
        this.lightImage.setTag(null);
        this.mRootView = (CoordinatorLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mileageLabel.setTag(null);
        this.moonAgeCard.setTag(null);
        this.omikujiButtons.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is a bit of its own, outside the four bits that field changes use, yet it lies
            // inside every mask that executeBindings tests.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    // Ids are those each setter passes to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and leaves the binding unchanged; a value for id 10 that is
        // not a WidgetSettings fails the cast.
        boolean variableSet = true;
        if (10 == variableId) {
            setModel((WidgetSettings) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override 
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered by setModel; no other local field exists.
        switch (localFieldId) {
            case 0:
                return onFortuneChanged((WidgetSettings) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onFortuneChanged(WidgetSettings model, int fieldId) {
        // Field id 0 marks bit 1, the same bit a new model sets, so every view derived from the
        // model is recomputed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 4) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    public void setModel(WidgetSettings model) {
        // updateRegistration moves the observer from any previous model to this one as local field
        // 0; a null model only drops the observer.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners of this binding that variable 10 changed, then schedules a pass for
        // bit 1.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override 
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the same lock the setters use means a change that arrives
            // mid-pass sets fresh bits and stays pending rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The model is read once into a local, so one pass uses one model even if setModel runs
        // meanwhile; it may be null.
        WidgetSettings model = this.mModel;
        String mileageText = null;
        int imageResource;
        int cardVisibility;
        int mileageVisibility;
        int lightVisibility;
        boolean osakakiExpired;
        int renewSakakiVisibility;
        int exchangeOfferingVisibility;
        boolean osonaeExpired;
        // 0x1f covers bits 1–16. For example, a fieldId 3 change sets only 4, which overlaps 0x15
        // and 0x1d, so only the exchange-offering button and the omikuji buttons are written.
        if ((0x1fL & dirtyFlags) != 0L) {
            // Recomputed for bits 1, 2 and 16; a null model gives resource 0, which is still
            // passed to the adapter below.
            imageResource = (dirtyFlags & 0x13L) != 0L && model != null ? model.getImageResource() : 0;
            // 0x11 is bits 1 and 16, the only bits that change the card, the mileage or the light.
            long modelFlags = dirtyFlags & 0x11L;
            if (modelFlags != 0L) {
                int mileage;
                boolean cardVisible;
                boolean mileageVisible;
                boolean lightUpToday;
                // With a null model, the card, mileage text and light all become GONE, and the text
                // is formatted with 0.
                if (model != null) {
                    mileage = model.mileage;
                    cardVisible = model.moonAgeEnabled;
                    mileageVisible = model.mileageEnabled;
                    lightUpToday = model.isLightUpToday();
                } else {
                    mileageVisible = false;
                    lightUpToday = false;
                    mileage = 0;
                    cardVisible = false;
                }
                if (modelFlags != 0L) {
                    // These branch bits, from 32 up, go only into the local copy, since
                    // mDirtyFlags is already cleared; of them, only 0x20000 is tested later.
                    dirtyFlags |= cardVisible ? 64L : 32L;
                }
                if ((dirtyFlags & 0x11L) != 0L) {
                    dirtyFlags |= mileageVisible ? 65536L : 32768L;
                }
                if ((dirtyFlags & 0x11L) != 0L) {
                    dirtyFlags |= lightUpToday ? 256L : 128L;
                }
                // For mileage 12, this fills the mileage_format string resource with the integer
                // 12, using the label's own resources.
                mileageText = this.mileageLabel.getResources().getString(R.string.mileage_format, Integer.valueOf(mileage));
                cardVisibility = cardVisible ? View.VISIBLE : View.GONE;
                mileageVisibility = mileageVisible ? View.VISIBLE : View.GONE;
                lightVisibility = lightUpToday ? View.VISIBLE : View.GONE;
            } else {
                // These zeros are never applied, because every view they feed is written only
                // under the same 0x11 mask.
                cardVisibility = 0;
                mileageVisibility = 0;
                lightVisibility = 0;
            }
            if ((dirtyFlags & 0x1dL) != 0L) {
                if (model != null) {
                    // Read for bits 1, 4, 8 and 16, since both the renew-sakaki button and the
                    // omikuji buttons depend on it.
                    osakakiExpired = model.getOsakakiExpired();
                } else {
                    osakakiExpired = false;
                }
                if ((dirtyFlags & 0x19L) != 0L) {
                    dirtyFlags |= osakakiExpired ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x1dL) != 0L) {
                    if (osakakiExpired) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // The renew-sakaki button shows only while osakaki has expired.
                renewSakakiVisibility = (dirtyFlags & 0x19L) != 0L && !osakakiExpired ? View.GONE : View.VISIBLE;
            } else {
                osakakiExpired = false;
                renewSakakiVisibility = 0;
            }
            long exchangeOfferingFlags = dirtyFlags & 0x15L;
            if (exchangeOfferingFlags != 0L) {
                if (model != null) {
                    // Read for bits 1, 4 and 16; a null model counts as not expired.
                    osonaeExpired = model.getOsonaeExpired();
                } else {
                    osonaeExpired = false;
                }
                if (exchangeOfferingFlags != 0L) {
                    if (osonaeExpired) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // The exchange-offering button shows only while osonae has expired.
                exchangeOfferingVisibility = osonaeExpired ? View.VISIBLE : View.GONE;
            } else {
                // Zero is not applied, because the button is written only under 0x15.
                exchangeOfferingVisibility = 0;
                osonaeExpired = false;
            }
        } else {
            // With no bit of 0x1f set, every value is a placeholder and none of the views below is
            // written.
            imageResource = 0;
            osakakiExpired = false;
            cardVisibility = 0;
            mileageVisibility = 0;
            lightVisibility = 0;
            renewSakakiVisibility = 0;
            exchangeOfferingVisibility = 0;
            osonaeExpired = false;
        }
        // Bit 0x20000 is set only when osakaki is not expired. osonaeExpired is then re-read,
        // because with only bit 8 pending the block above left it false, and the omikuji buttons
        // test below needs the real value.
        if ((0x20000L & dirtyFlags) != 0L) {
            if (model != null) {
                osonaeExpired = model.getOsonaeExpired();
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                dirtyFlags |= osonaeExpired ? 1024L : 512L;
            }
        }
        long omikujiButtonsFlags = dirtyFlags & 0x1dL;
        int omikujiButtonsVisibility;
        // For example, with only bit 8, osakaki false and osonae true: 0x20000 is set, osonae is
        // re-read as true, and so the omikuji buttons become GONE.
        if (omikujiButtonsFlags != 0L) {
            // The omikuji buttons show only while neither of the two buttons is shown.
            if (osakakiExpired) {
                // From here on, osonaeExpired means "either expired"; the exchange-offering button
                // already took its value. For example, osakaki true and osonae false gives
                // renew-sakaki VISIBLE and omikuji buttons GONE.
                osonaeExpired = true;
            }
            if (omikujiButtonsFlags != 0L) {
                dirtyFlags |= osonaeExpired ? 4096L : 2048L;
            }
            omikujiButtonsVisibility = !osonaeExpired ? View.VISIBLE : View.GONE;
        } else {
            omikujiButtonsVisibility = 0;
        }
        // The writes run in a fixed order once every value is known, and each is guarded by the
        // mask of the bits it depends on.
        if ((0x13L & dirtyFlags) != 0L) {
            BrivoroAdapter.setImageResourceSafely(this.backdropImage, imageResource);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.renewSakakiButton.setVisibility(renewSakakiVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            this.exchangeOfferingButton.setVisibility(exchangeOfferingVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            this.lightImage.setVisibility(lightVisibility);
            // Inside the 0x11 guard, mileageText was always formatted above, so it is never null
            // here.
            TextViewBindingAdapter.setText(this.mileageLabel, mileageText);
            this.mileageLabel.setVisibility(mileageVisibility);
            this.moonAgeCard.setVisibility(cardVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0L) {
            this.omikujiButtons.setVisibility(omikujiButtonsVisibility);
        }
    }
}
