/*
 * Adapts a list of BaseItem wrappers for a ListView, and each wrapper builds its own row and
 * reports its own view type. Every wrapper added is given a reference back to this adapter. The
 * view-type count is worked out again after each add or remove. The wrapped data models can be
 * looked up or removed by id, and their values summed by value type.
 */
package lorbeto.yamarket.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melleno.lorbeto.android.R;

import java.util.ArrayList;

import lorbeto.yamarket.adapter.BaseItem;

public class ItemListAdapter extends BaseAdapter{
    Context context;
    /**
     * List of BaseItem wrappers; a null list passed in is replaced by an empty one, so later
     * methods can use it directly.
     */
    private ArrayList items;
    private int viewTypeCount;
    private boolean plain;

    public ItemListAdapter(Context context, ArrayList items){
        this.context=context;
        this.items=items;
        if (this.items==null){
            this.items=new ArrayList();
        }

        viewTypeCount=countViewTypes();
        bindAdapters();
    }

    /**
     * Linear search on the wrapped model's id; the first match wins, and -1 means no match.
     */
    private int indexOfDataId(int id){
        int N=items.size();

        for (int i=0;i<N;i++){
            BaseItem it=(BaseItem) items.get(i);

            if (it.getItem().getId()==id){
                return i;
            }
        }

        return -1;
    }

    private void bindAdapters(){
        int N=items.size();

        for (int i=0;i<N;i++){
            BaseItem adapter=(BaseItem)items.get(i);
            adapter.setAdapter(this);
        }
    }

    // 统计列表中不同视图类型的个数
    private int countViewTypes(){
        // Empty and one-item lists report one type, since a list needs at least one view type.
        int result=1;

        if (items!=null && items.size()>1){
            // Types already seen are kept as "#type#" markers in one string, so type 1 is not
            // mistaken for part of 12; types 1, 12, 1 give "#1##12#" and a count of 2.
            String types="";
            int s=items.size();

            result=0;

            for (int i=0;i<s;i++){
                String next="#" + ((BaseItem)items.get(i)).getViewType() + "#";

                if (types.indexOf(next)==-1){
                    result++;
                    types=types + next;
                }
            }
        }

        return (result);
    }

    public lorbeto.yamarket.content.model.BaseItem getDataById(int id){
        int pos=indexOfDataId(id);

        if (pos>=0){
            return ((BaseItem) items.get(pos)).getItem();
        }

        return null;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Removes only the first wrapper whose model id matches and does not notify the list, so
     * callers must call refresh to show the change.
     */
    public void removeItemData(lorbeto.yamarket.content.model.BaseItem data){
        int pos=indexOfDataId(data.getId());

        if (pos>=0){
            items.remove(pos);
        }

        viewTypeCount=countViewTypes();
    }

    public void addItem(BaseItem item){
        item.setAdapter(this);
        items.add(item);
        viewTypeCount=countViewTypes();
    }

    public double sumItemValues(int valueType){
        double result=0.0d;

        if (items!=null){
            int s=items.size();

            for (int i=0;i<s;i++){
                // Adds each wrapped model's value for the given type; an empty list gives 0.0.
                result+=((BaseItem) items.get(i)).getItem().getValue(valueType);
            }
        }

        return result;
    }

    public void disableBackground(){plain=true;}

    public void addItemFirst(BaseItem item){
        item.setAdapter(this);
        items.add(0, item);
        viewTypeCount=countViewTypes();
    }

    public void removeItem(BaseItem item){
        items.remove(item);
        viewTypeCount=countViewTypes();
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
        BaseItem adapter=(BaseItem)items.get(position);

        // Records the position on the wrapper each time it is fetched, so getItemViewType and
        // getView update it too.
        adapter.setPosition(position);

        return adapter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position){
        return ((BaseItem) getItem(position)).getViewType();
    }

    @Override
    public int getViewTypeCount(){
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ((BaseItem) getItem(position)).getView(convertView);

        // After disableBackground, rows keep whatever background their own item sets.
        if (!plain) {
            view.setBackgroundResource(R.drawable.list_content_item_selector);
        }

        return view;
    }
}
