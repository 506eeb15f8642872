/*
 * Binds one installed-app entry (APKModel) into a list row: it shows the name, package and icon,
 * and wires taps to share, launch or extract the APK, or to open a details fragment. Share and
 * extract first pass checkPermission.setPermission; otherwise they ask the hosting activity for
 * WRITE_EXTERNAL_STORAGE. The details fragment gets a multi-line text that buildAppDesc assembles
 * from PackageManager queries. Several methods cast the row's context to Activity or
 * AppCompatActivity, so the row must be inflated from an activity context.
 */
package com.brividex.apkextractor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import smartadapter.viewholder.SmartViewHolder;

public class APKModelViewHolder extends SmartViewHolder<APKModel> {
    /**
     * Request code given to requestPermissions; the activity's permission-result callback receives
     * this value to tell the request apart.
     */
    private static final int STORAGE_PERMISSION_CONSTANT=123;
    /**
     * Accumulator shared across calls; buildAppDesc resets it to empty first, so text from an item
     * bound earlier never carries over.
     */
    String desc = "";


    /**
     * The passed view is cast to ViewGroup and used only as the parent for layout params, since
     * attachToRoot is false; a non-ViewGroup view throws ClassCastException.
     */
    public APKModelViewHolder(View view) {super(LayoutInflater.from(view.getContext()).inflate(R.layout.poster_item, (ViewGroup) view, false));}

    @Override
    public void bind(APKModel item) {

        // Views are looked up again on every bind because no references are kept between binds.
        TextView tvAppName = itemView.findViewById(R.id.textView1);
        final TextView tvPackageName = itemView.findViewById(R.id.textView2);
        final TextView tvShare = itemView.findViewById(R.id.tv1);
        final TextView tvOpen = itemView.findViewById(R.id.tv2);
        final TextView tvExtract = itemView.findViewById(R.id.tv3);

        // The name is HTML-escaped before the bold tags wrap it, so a name with < or & shows
        // literally instead of being parsed as markup.
        tvAppName.setText(Html.fromHtml("<b>"+TextUtils.htmlEncode(item.getAppName())+"</b>"));
        tvPackageName.setText(Html.fromHtml("<i><u>"+item.getPackageName()+"</u><i/>"));

        ImageView appIcon = itemView.findViewById(R.id.appIconIV);
        // The package may have been removed since the list was built; NameNotFoundException then
        // falls back to the system default activity icon.
        try {
            ApplicationInfo appinfo = itemView.getContext().getPackageManager().getApplicationInfo(item.getPackageName(), 0);
            Drawable icon= itemView.getContext().getPackageManager().getApplicationIcon(appinfo);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appIcon.setImageDrawable(itemView.getContext().getPackageManager().getDefaultActivityIcon());
        }

        // Tapping the icon and tapping the package name both open the same details fragment.
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(item);
            }
            
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs storage access; when the check fails, nothing is shared and only
                // the permission request is shown, so the user must tap again after granting.
                if(checkPermission.setPermission(itemView.getContext())){
                    Intent sharingIntent = Utilitiess.Companion.getShareableIntent(item,itemView.getContext());
                    itemView.getContext().startActivity(Intent.createChooser(sharingIntent, "Share the apk using"));
                    Toast.makeText(itemView.getContext(), "Sharing...", Toast.LENGTH_SHORT).show();
                } else {
                    requestPerm();
                }
            }
        });

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns null for packages without a launcher activity.
                Intent openappInt = itemView.getContext().getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                // Apps without a launcher activity have no launch intent
                if (openappInt != null) {
                    itemView.getContext().startActivity(openappInt);
                }
            }
        });

        tvExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkPermission.setPermission(itemView.getContext())) {
                    Utilitiess.Companion.extractApk(item);
                    // The message is assembled from the folder name, app name and version, e.g.
                    // app "Chat" at version 2.1 shows folder/Chat_2.1.apk; it appears right after
                    // extractApk returns.
                    Toast.makeText(itemView.getContext(), "APK Extracted! at '"+Utilitiess.Companion.getAppFolderName()+"/"+item.getAppName()+"_"+item.getVersion()+".apk'",Toast.LENGTH_LONG).show();
                } else {
                    requestPerm();
                }

            }

        });
        tvPackageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(item);
            }
        });


    }

    private void showDialog(APKModel model){
        // Throws ClassCastException if the context is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
        AppInfoAct myInfoAppFrag = new AppInfoAct();
        Bundle bundle = new Bundle();
        bundle.putString("pn", model.getPackageName());
        bundle.putString("desc", getAppDesc(model));
        myInfoAppFrag.setArguments(bundle);
        // The container must be made visible before the fragment is added; addToBackStack lets
        // Back pop the fragment, but this code never hides the container again.
        activity.findViewById(R.id.fragContainer).setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragContainer, myInfoAppFrag).addToBackStack(null).commit();
    }

    @Override
    public void unbind() {
    }

    private void requestPerm(){
        // Cast to Activity is required by requestPermissions; the result arrives in the activity,
        // not in this holder.
        ActivityCompat.requestPermissions((Activity) itemView.getContext(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CONSTANT);
    }

    private String getAppDesc(APKModel model){
        return buildAppDesc(model);
    }

    private String buildAppDesc(APKModel model){

        // Reset so repeated dialogs for different items do not append to old text.
        desc = "";
        PackageManager manager = itemView.getContext().getPackageManager();
        desc+="App Name - " +"\n"+model.getAppName()+"\n\n";
        desc+="Package Name - "+"\n"+model.getPackageName()+"\n\n";
        desc+="Version - "+model.getVersion()+"\n\n";
        // Each PackageManager section has its own try, so if the package disappears, only those
        // lines drop out and the other sections still appear.
        try {
            desc+="Target API - "+manager.getPackageInfo(model.getPackageName(),0).applicationInfo.targetSdkVersion+"\n\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        desc+="App Path - "+"\n"+model.getSourceDir()+"\n\n";
        try {
            desc+="First Installation Date - "+"\n"+formatDate(manager.getPackageInfo(model.getPackageName(),0).firstInstallTime)+"\n\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            desc+="Last Modification Date - "+"\n"+formatDate(manager.getPackageInfo(model.getPackageName(),0).lastUpdateTime)+"\n\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // reqFeatures is null when the app declares no features; that case prints a dash
            // instead of a list.
            if(manager.getPackageInfo(model.getPackageName(),0).reqFeatures != null) {
                desc += "App Features - " + "\n" + getFeatures(manager.getPackageInfo(model.getPackageName(), 0).reqFeatures) + "\n\n";
            }
            else {
                desc+="App Features  "+"\n-\n\n";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Granted permissions come last, one per line; an empty result leaves the heading with
        // nothing under it.
        desc+="App Permissions - "+"\n"+getPermissions(model.getPackageName());

        return desc;

    }

    private String formatDate(long timeInMilliseconds){
        Date date = new Date(timeInMilliseconds);
        // Uses the device's default time zone and locale with a 24-hour clock, so the same
        // timestamp can print differently on different devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    private String getPermissions(String packageName){
        String permsString="";
        PackageInfo packageInfo = null;
        try {
            // A missing package leaves packageInfo null, which the check below turns into an empty
            // string.
            packageInfo = itemView.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // requestedPermissionsFlags is index-aligned with requestedPermissions, so entry i of each
        // describes the same permission.
        if ((packageInfo != null) && (packageInfo.requestedPermissions != null) &&
                (packageInfo.requestedPermissionsFlags != null)) {
            // Only list permissions that have actually been granted
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                // Bit test against the granted flag; a permission that was requested but denied
                // has this bit clear and is skipped.
                if ((packageInfo.requestedPermissionsFlags[i] &
                        PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    permsString+=packageInfo.requestedPermissions[i]+"\n";
                }
            }
        }
        return permsString;
    }

    private String getFeatures(FeatureInfo[] info){
        String fts = "";
        for(int i = 0;i<info.length;i++){
            // Each feature's toString is followed by a comma and newline, so the last entry also
            // ends with ",\n".
            fts+=info[i]+",\n";
        }
        return fts;
    }

    /**
     * Tries the market: scheme first for an installed store app, then falls back to the https
     * details page in a browser; a Toast appears only if both starts fail.
     */
    public void openPlay(String pkName,Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkName)));
        }
        catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkName)));
            }catch (Exception e){
                Toast.makeText(context, "There are some problems in opening in google play!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
