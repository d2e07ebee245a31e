/*
 * Fills a grid-style ListAdapter with installed apps, one cell per package name, each showing the
 * app's icon and label read from the PackageManager. Rows are inflated only when there is no
 * convertView to reuse, and their views are cached in a ViewHolder tag. Icon and label lookups
 * return null when a package cannot be found, so that cell shows no icon or text.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoto.cwxlm.R;

import java.util.List;

public  class InstalledAppAdapter extends BaseAdapter {
    private LayoutInflater  inflater;
    private List<String>    packageNames;
    private PackageManager  packageManager;
    /**
     * The package list is kept by reference and the PackageManager is taken once from the context.
     */
    public InstalledAppAdapter(Context context, List<String> packageNames) {
        this.inflater = LayoutInflater.from(context);
        this.packageNames = packageNames;
        this.packageManager = context.getPackageManager();
    }


    @Override
    public int getCount() {
        return packageNames == null ? 0 : packageNames.size();
    }

    @Override
    public Object getItem(int position) {
        return getPackageName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getPackageName(int pos) {
        return packageNames.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view. Otherwise the cached holder
        // is read back from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialogplus_content_grid_item, parent, false);
            holder = new ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.text_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String packageName = packageNames.get(position);
        holder.iconView.setImageDrawable(loadAppIcon(packageManager, packageName));
        holder.labelView.setText(loadAppLabel(packageManager, packageName));
        return convertView;
    }

    /**
     * Returns null if the package is not installed. setImageDrawable(null) then leaves the cell
     * without an icon.
     */
    private Drawable loadAppIcon(PackageManager pm, String packageName) {
        Drawable       icon = null;
        ApplicationInfo ai   = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            icon = ai.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Static so callers can resolve a label without an adapter instance. Returns null when the
     * package cannot be found.
     */
    public static String loadAppLabel(PackageManager pm, String packageName) {

        String         appLabel = null;
        ApplicationInfo ai       = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            appLabel = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * Caches one cell's icon and label views, stored as the cell's tag.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView  labelView;
    }
}
