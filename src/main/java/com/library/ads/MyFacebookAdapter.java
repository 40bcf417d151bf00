/*
 * Generic RecyclerView adapter that keeps no layout logic of its own: an AdapterView callback,
 * registered through setRowItemView before the list first lays out, creates and fills each row's
 * holder. The row type comes from the element itself, so NativeAd objects mixed into the data list
 * are shown as ad rows.
 */
package com.library.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;

import java.util.List;

public class MyFacebookAdapter<Data, SampleViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<SampleViewHolder> {

    public List<Data> getValues() {
        return values;
    }

    public void setValues(List<Data> values) {
        this.values = values;
    }

    private List<Data> values;

    private int layoutId;
    private Activity ac;

    public static final  int TYPE_DATA = 0;
    public static final int TYPE_AD = 1;


    private AdapterView adapterView;
    private SampleViewHolder viewHolder;
    private int mAdPosition;


    public MyFacebookAdapter(Activity ac, List<Data> values, int layoutId, int mAdPosition) {
        super();
        this.ac = ac;
        this.values = values;
        this.layoutId = layoutId;
        this.mAdPosition = mAdPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here reaches setAdapterView as viewId, so the callback picks the
        // layout from it; for example, a NativeAd at index 3 yields TYPE_AD (1).
        return (values.get(position) instanceof NativeAd ) ? TYPE_AD :TYPE_DATA;
    }


    /**
     * Returns this so registration can be chained after the constructor.
     */
    public MyFacebookAdapter setRowItemView(AdapterView adapterView) {
        this.adapterView = adapterView;
        return this;
    }





    public List<Data> getSelectedItemIds() {
        return values;
    }

    @NonNull
    @Override
    public SampleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The cast is unchecked because of erasure, so the callback must return a holder of the
        // expected type; the field keeps only the most recent holder.
        viewHolder = ( SampleViewHolder ) adapterView.setAdapterView(viewGroup, i, layoutId);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull SampleViewHolder sampleViewHolder, int i) {

        Data data = values.get(i);

        // The shared backing list itself is handed over as a raw List<Object>.
        adapterView.onBindView(sampleViewHolder, i, data, (List) values);

    }





    @Override
    public int getItemCount() {
        return values.size();
    }

    public void delete(int position) {
        // Removing before notifying keeps getItemCount consistent with the RecyclerView's view; an
        // index outside 0..size-1 throws IndexOutOfBoundsException.
        values.remove(position);
        notifyItemRemoved(position);
    }

    public int getSize() {
        return values.size();
    }


    public interface AdapterView {
        Object setAdapterView(ViewGroup viewGroup, int viewId, int layoutId) ;
        void onBindView(Object viewHolder, final int pos, Object object, List<Object> values);
    }
}
