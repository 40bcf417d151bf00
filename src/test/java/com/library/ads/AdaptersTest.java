/*
 * Checks the row rules of the two ad adapters with a minimal AdapterView. It shows each row as a
 * TextView reading position:element and keeps the view type the row was created for.
 * MyFacebookAdapter marks a row as an ad when its element is a NativeAd, while
 * MyFacebook_NativeBanner_Adapter marks rows by position. bind calls onCreateViewHolder and then
 * onBindViewHolder, the same order RecyclerView uses.
 */
package com.library.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The row rules of the two adapters, and a row bound through each. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A plain set-up activity that serves as the context for the adapters and the NativeAd.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * The viewId passed to setAdapterView, which the tests compare with the adapters' TYPE
         * constants.
         */
        final int viewType;

        Holder(TextView view, int viewType) {
            super(view);
            this.viewType = viewType;
        }
    }

    /** Shows each row's element in a TextView, and notes its view type. */
    static class Rows implements MyFacebookAdapter.AdapterView, MyFacebook_NativeBanner_Adapter.AdapterView {
        @Override
        public Object setAdapterView(ViewGroup viewGroup, int viewId, int layoutId) {
            // viewId arrives as the view type the adapter chose for the row, so the holder records
            // it.
            return new Holder(new TextView(viewGroup.getContext()), viewId);
        }

        @Override
        public void onBindView(Object viewHolder, int pos, Object object, List<Object> values) {
            ((TextView) ((Holder) viewHolder).itemView).setText(pos + ":" + object);
        }
    }

    private static Holder bind(RecyclerView.Adapter<Holder> adapter, ViewGroup parent, int position) {
        // Asks for the row's type first, then creates and binds a holder for that type.
        Holder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void anElementThatIsANativeAdMakesAnAdRow() {
        // A mutable list with a NativeAd in the middle. The ad is never loaded, since only its
        // class decides the row type.
        List<Object> values = new ArrayList<Object>(Arrays.asList("a", new NativeAd(activity, "id"), "b"));
        MyFacebookAdapter<Object, Holder> adapter = new MyFacebookAdapter<Object, Holder>(activity, values, 0, 1);
        adapter.setRowItemView(new Rows());
        assertEquals(MyFacebookAdapter.TYPE_DATA, adapter.getItemViewType(0));
        assertEquals(MyFacebookAdapter.TYPE_AD, adapter.getItemViewType(1));
        assertEquals(MyFacebookAdapter.TYPE_DATA, adapter.getItemViewType(2));

        // The data row after the ad keeps its own index and element and shows "2:b", so the ad row
        // shifts nothing.
        Holder row = bind(adapter, new FrameLayout(activity), 2);
        assertEquals(MyFacebookAdapter.TYPE_DATA, row.viewType);
        assertEquals("2:b", ((TextView) row.itemView).getText().toString());
    }

    @Test
    public void everyAdPositionThRowIsAnAdRow() {
        List<String> values = Arrays.asList("a", "b", "c", "d", "e");
        // With a spacing of 3 over five rows, positions 0 and 3 are ads.
        MyFacebook_NativeBanner_Adapter<String, Holder> adapter = new MyFacebook_NativeBanner_Adapter<String, Holder>(activity, values, 0, 3);
        adapter.setRowItemView(new Rows());
        int[] types = new int[values.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        int ad = MyFacebook_NativeBanner_Adapter.TYPE_AD, data = MyFacebook_NativeBanner_Adapter.TYPE_DATA;
        // Arrays are compared as strings, so a failure prints both type lists in full.
        assertEquals(Arrays.toString(new int[]{ad, data, data, ad, data}), Arrays.toString(types));

        Holder row = bind(adapter, new FrameLayout(activity), 3);
        assertEquals(ad, row.viewType);
        // An ad row is still bound through onBindView with its own element, "3:d", so no element
        // is skipped.
        assertEquals("3:d", ((TextView) row.itemView).getText().toString());
    }
}
