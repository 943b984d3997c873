/*
 * Supplies a fixed two-level data set to an ExpandableListView: twelve lettered groups, each with
 * a short list of names. The constructor wraps every string in a NameEntry and copies the group's
 * letter into each child entry. getGroup and getChild return these entries, and their toString
 * gives the shown text. Each row view is built as a new TextView, and ids are plain positions.
 */
package lorbeto.yamarket.view;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

//-------------------------扩展ExpandableListView(2):ExpandableListAdapter-------------------------
public class GroupedExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * Serves as the Context for new TextViews and is handed to every NameEntry.
     */
    final ExpandableListDemo demo;
    public  String[] groupNames = {
            "A","B","C","D","E","F","G","H","I","J","K","L"
    };

    public  String[][] childNames = {
            { "赵一", "钱三", "孙四", "二人" },
            { "吴六", "郑七", "冯八", "陈九" },
            { "褚十", "卫甲" },
            { "蒋乙", "沈丙" },
            {"赵一", "钱三", "孙四", "二人" },
            { "吴六", "郑七", "冯八", "陈九" },
            { "褚十", "卫甲" },
            { "蒋乙", "沈丙" },
            {"赵一", "钱三", "孙四", "二人" },
            { "吴六", "郑七", "冯八", "陈九" },
            { "褚十", "卫甲" },
            { "蒋乙", "沈丙" }
    };
    /**
     * Both arrays are sized when the fields are initialised, before the constructor body fills
     * them; row i of childNames is labelled with groupNames[i], so the two tables must have the
     * same length, 12 each here.
     */
    NameEntry[] groups = new NameEntry[groupNames.length];
    NameEntry[][] children = new NameEntry[childNames.length][];

    public GroupedExpandableAdapter(ExpandableListDemo demo) {
        this.demo = demo;

        for (int i = 0; i < groups.length; i++) {
            NameEntry aGroup = new NameEntry(demo);
            aGroup.groupName = groupNames[i];
            aGroup.name = groupNames[i];
            groups[i] = aGroup;
        }

        for (int i = 0; i < children.length; i++) {
            NameEntry[] aChild = new NameEntry[childNames[i].length];
            for (int j = 0 ; j < childNames[i].length; j++){
                NameEntry bChild = new NameEntry(demo);
                bChild.groupName = groupNames[i];
                bChild.name = childNames[i][j];
                aChild[j] = bChild;
            }

            children[i] = aChild;
        }
    }

    //取得给定分组中给定孩子的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];//返回相应子元素的数据
    }
    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];	//返回对应组消息数据
    }
    @Override
    public int getGroupCount() {
        return groups.length;
    }


    //取得给定分组给定孩子的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group;
        // BaseExpandableListAdapter combines them with the group id into a list-wide id.
        return childPosition;// 返回子元素的id
    }
    //取得给定分组的ID。这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    //取得显示给定分组给定孩子的View
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused; a new view is made for each child row.
        TextView textView=createChildView();
        textView.setText(getChild(groupPosition, childPosition).toString());
        return textView;
    }

    //返回指定分组孩子的总个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;//返回子元素的个数
    }

    //建立子元素类
    public TextView createChildView() {
        // The height of 64 and the padding of 36 are raw pixels, not dp.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                 AbsListView.LayoutParams.MATCH_PARENT, 64);
        TextView textView = new TextView(demo);
        textView.setLayoutParams(lp);
        // 文本竖直居中、靠左
        textView.setGravity(Gravity.CENTER_VERTICAL |Gravity.LEFT);
        // 在水平方向，文本的左侧起始位置的界定(内边距)
        textView.setPadding(36, 0, 0, 0);
        return textView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows are shorter at 38 px, bold and drawn on the icon background, which sets them
        // apart from child rows.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 38);
        TextView textView = new TextView(demo);
        textView.setBackgroundResource(R.drawable.icon);
        textView.setTextSize(14);
        textView.setLayoutParams(lp);

        textView.setTextColor(0xBB000000);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(35, 0, 0, 0);
        textView.setText(getGroup(groupPosition).toString());
        return textView;
    }

    //指定对象在给定的位置是不是可被选择的
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public boolean hasStableIds() {
        // The ids stay stable because they are positions in data fixed at construction.
        return true;
    }
}
