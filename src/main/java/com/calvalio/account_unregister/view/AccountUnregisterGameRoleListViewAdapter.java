/*
 * Feeds a list of game roles to a list view, one row per role, built from a layout looked up by
 * name. getCount and getItem tolerate a null list by reporting zero rows and a null item, while
 * getView reads the list directly. Rows are recycled: a new row is inflated only when the list
 * view offers none, and its text views are found once and kept in a holder stored as the row's
 * tag. Before their own work, getCount and getItem pass their arguments to PatchProxy.proxy and
 * return its result instead whenever that result reports isSupported.
 */
package com.calvalio.account_unregister.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;
    /**
     * May be null; getCount then reports 0, so the list view asks getView for no rows.
     */
    public List<AccountUnregisterGameRoleModel> modelList;

    public AccountUnregisterGameRoleListViewAdapter(Context context,
                                                    List<AccountUnregisterGameRoleModel> modelList) {
        mContext = context;
        this.modelList = modelList;
    }


    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3887, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (null != modelList)
            return modelList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3888, new Class[]{Integer.TYPE}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        if (null != modelList)
            return modelList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions: row 3 has id 3, whichever role it shows.
        return position;
    }

    /**
     * One role per row: name, server, level and the time it was created.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row pays for inflation and the four findViewById lookups; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceUtil.getLayoutId(mContext, "gsc_item_account_unregister_game_role"), parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(ResourceUtil.getId(mContext, "tv_role_name"));
            holder.server = convertView.findViewById(ResourceUtil.getId(mContext, "tv_role_server"));
            holder.level = convertView.findViewById(ResourceUtil.getId(mContext, "tv_role_level"));
            holder.createTime = convertView.findViewById(ResourceUtil.getId(mContext, "tv_role_create_time"));
            // The holder must be stored as the tag here, because the else branch casts the tag
            // back without checking it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position comes from the list view and stays below getCount, so it indexes modelList
        // directly.
        AccountUnregisterGameRoleModel role = modelList.get(position);
        holder.name.setText(role.role_name);
        holder.server.setText(role.server_name);
        holder.level.setText(role.level);
        holder.createTime.setText(role.create_time);
        return convertView;
    }


    public class ViewHolder{
        public TextView name;
        public TextView namePoint;
        public TextView server;
        public TextView serverPoint;
        public TextView level;
        public TextView levelPoint;
        public TextView createTime;

    }
}
