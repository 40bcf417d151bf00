/*
 * Generic RecyclerView adapter whose rows are created and bound by an AdapterView callback, which
 * must be set through setRowItemView before the first layout. Ad rows are fixed by position alone,
 * not by content. The values list therefore needs an entry at every index, ad slots included,
 * because binding reads values.get(i) for each row.
 */
package com.library.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyFacebook_NativeBanner_Adapter<Data, SampleViewHolder extends RecyclerView.ViewHolder>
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


    public MyFacebook_NativeBanner_Adapter(Activity ac, List<Data> values, int layoutId, int mAdPosition) {
        super();
        this.ac = ac;
        this.values = values;
        this.layoutId = layoutId;
        this.mAdPosition = mAdPosition;
    }

    // Every mAdPosition-th row, starting at 0, is an ad row
    @Override
    public int getItemViewType(int position) {
        // mAdPosition must be non-zero, or the modulo throws ArithmeticException. With mAdPosition
        // 4, positions 0, 4 and 8 give TYPE_AD, and 1-3 and 5-7 give TYPE_DATA.
        return ((position % mAdPosition) == 0) ? TYPE_AD :TYPE_DATA;
    }


    public MyFacebook_NativeBanner_Adapter setRowItemView(AdapterView adapterView) {
        this.adapterView = adapterView;
        return this;
    }





    public List<Data> getSelectedItemIds() {
        return values;
    }

    @NonNull
    @Override
    public SampleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The unchecked cast relies on the callback returning a holder suited to view type i; the
        // field keeps only the latest holder.
        viewHolder = ( SampleViewHolder ) adapterView.setAdapterView(viewGroup, i, layoutId);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull SampleViewHolder sampleViewHolder, int i) {

        Data data = values.get(i);

            // Ad rows and data rows are bound through the same call, so the callback must tell
            // them apart from the holder it built.
            adapterView.onBindView(sampleViewHolder, i, data, (List) values);

    }





    @Override
    public int getItemCount() {
        return values.size();
    }

    public void delete(int position) {
        // Removal shifts every later item down one index, which also changes which items fall on
        // ad positions, because the type depends only on the index.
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
