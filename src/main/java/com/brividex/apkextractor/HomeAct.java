/*
 * Lists installed apps as either user apps or system apps. It keeps them in a local database so
 * that later launches can show them before a fresh scan ends, and it reacts to values under a
 * remote Firebase node. onCreate finds the views, starts loadAPKs, and attaches three Firebase
 * listeners that can close the screen, show an update dialog or store a link. loadAPKs scans the
 * package manager on a worker thread, filters the result by systemFlag into
 * shownApkModelArrayList, and hands that list to the RecyclerView. The speed dial and the search
 * box only refilter lists already in memory, except Refresh, which rescans; while miniProgressbar
 * is visible a scan is running and the speed dial refuses every action.
 */
package com.brividex.apkextractor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.skydoves.only.Only;

import java.util.ArrayList;

import smartadapter.SmartRecyclerAdapter;

public class HomeAct extends AppCompatActivity{

    RecyclerView recyclerView;
    SmartRecyclerAdapter smartRecyclerAdapter;
    /**
     * apkModelArrayList holds every app. shownApkModelArrayList holds only the kind selected by
     * systemFlag, and it is what the list and the search filter read.
     */
    ArrayList<PackageInfo> allPackagesList=new ArrayList<>();
    ArrayList<APKModel> apkModelArrayList=new ArrayList<>();
    ArrayList<APKModel> shownApkModelArrayList=new ArrayList<>();
    /**
     * false selects user-installed apps and true selects system apps; every filter pass and
     * Refresh read it, so it keeps the kind last chosen.
     */
    boolean systemFlag=false;
    /**
     * miniProgressbar stays visible from the start of a package scan until that scan's
     * onPostExecute, and the speed dial checks it to refuse actions; progressBar covers a switch
     * between the user and system lists.
     */
    ProgressBar progressBar,miniProgressbar;
    /**
     * Reset on each filter pass; only the counter for the selected kind is raised, so the other
     * stays 0.
     */
    int userAppsCounter=0,sysAppsCounter=0;
    TextView tvUserApps,tvSysApps;
    myDBApps myDBApps;
    /**
     * Child key read under both the live and the redirect children of the remote node.
     */
    String appKey="apke";
    private BroadcastReceiver chargerReceiver;
    AdView mAdViewBottom;
    Menu menu1=null;
    FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    /**
     * All three point under kadityalabs: drNotice and drRedirect at its root, databaseReference at
     * links/sfw.
     */
    DatabaseReference databaseReference,drNotice,drRedirect;
    /**
     * Kept so onDestroy can detach each listener from the reference it was added to.
     */
    ValueEventListener lifeListener,redirectListener,linksListener;
    /**
     * Holds the latest non-empty value of links/sfw and stays empty until Firebase delivers one.
     */
    String learToUse="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        // Both progress bars and the two counter TextViews must be found before loadApps, since
        // loadApps and the scan's onPostExecute read them.
        progressBar=findViewById(R.id.progress);
        miniProgressbar=findViewById(R.id.miniProgressbar);
        setActionbar();
        setTVDesc();
        // Only records in a static flag whether write access to external storage is already
        // granted; nothing is requested here.
        checkPermission.setPermission(this);
        // The database helper must exist before loadApps, because the scan compares the installed
        // count with its row count.
        myDBApps=new myDBApps(this);
        loadApps();
        setSpeedDial();
        setFirstTimeMSG();
        // Attached last; onDestroy removes these listeners and relies on this call having run.
        setFirebase();

    }


    /**
     * Each listener fires once with the current value and again on every later change, until
     * onDestroy removes it.
     */
    private void setFirebase() {
        initLife();
        initRedirect();
        initFirebase();
        loadBanner();
    }

    private void initLife() {
        drNotice= FirebaseDatabase.getInstance().getReference().child("kadityalabs");
        lifeListener=drNotice.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try{
                    // A missing node makes live null, the next line throws, and the catch leaves
                    // the activity open. Any other value than "1" closes it. The listener stays
                    // attached until onDestroy, so a later change also closes a running screen.
                    String live=snapshot.child("live").child(appKey).getValue(String.class);
                    if(!live.equalsIgnoreCase("1")){
                        finish();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    private void loadBanner() {
        // A missing view or a thrown error is swallowed, leaving the screen without a banner.
        try {
            mAdViewBottom=findViewById(R.id.adViewBottom);
            // After each successful load a new request is queued 2000 ms later, so the banner
            // keeps reloading until the activity is destroyed. A failed load queues nothing.
            mAdViewBottom.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Now we are ready for the next ad
                                                if (!isDestroyed()) mAdViewBottom.loadAd(new AdRequest.Builder().build());
                                            }
                                        }, 2000);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
            // First request; every later one is queued by onAdLoaded above.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewBottom.loadAd(adRequest);
        }catch (Exception e){

        }
    }

    /**
     * Listens on the same node as initLife but reads redirect under appKey.
     */
    private void initRedirect() {
        drRedirect= FirebaseDatabase.getInstance().getReference().child("kadityalabs");
        redirectListener=drRedirect.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try{
                    // A missing value leaves mVal null, so the next line throws and the catch
                    // shows nothing; "none" in any letter case also shows nothing. Any other
                    // string is treated as a URI to open.
                    String mVal=snapshot.child("redirect").child(appKey).getValue(String.class);
                    if(!mVal.equalsIgnoreCase("none")) {
                        // Each button passes mVal to openPlay. A new dialog is built on every
                        // change of the node while the listener stays attached.
                        new AlertDialog.Builder(HomeAct.this).
                                setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPlay(mVal);
                                    }
                                }).
                                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPlay(mVal);
                                    }
                                }).
                                setMessage("New Update Available You Must Update Now!").
                                show();
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Opens url with an ACTION_VIEW intent; Uri.parse accepts any string, so whether anything
     * opens depends on an installed activity handling the URI.
     */
    public void openPlay(String url){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }catch (ActivityNotFoundException anfe1) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch (Exception e){
                // A failure of the inner attempt ends in this toast instead of propagating.
                Toast.makeText(this, "There is a problem in performing this action!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads a single string at kadityalabs/links/sfw.
     */
    private void initFirebase() {
        databaseReference=firebaseDatabase.getReference().child("kadityalabs").child("links").child("sfw");
        linksListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String learnMore=snapshot.getValue(String.class);
                // A null or empty value keeps the previous learToUse, so removing the node doesn't
                // blank it.
                if(learnMore != null && !learnMore.isEmpty()){
                    learToUse=learnMore;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Only keeps the "fmsg" marker across launches: under version "v1" the first lambda runs on
     * the first call only, and the second, a no-op, runs on later calls. On the first launch no
     * rows are cached, so the list appears only when the full scan ends.
     */
    private void setFirstTimeMSG() {
        Only.init(this).onDoOnce("fmsg",
                () -> {
                    // Called only the first time
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeAct.this);
                    alertDialog.setMessage("This is one time process, let it complete!!").show();

                    return null;
                },
                () -> null,
                "v1");
    }

    /**
     * Shows miniProgressbar before the scan, so the speed dial stays blocked until the scan's
     * onPostExecute hides it again.
     */
    private void loadApps() {
        if(miniProgressbar.getVisibility()==View.GONE)miniProgressbar.setVisibility(View.VISIBLE);
        loadAPKs(systemFlag);
    }

    private void setTVDesc() {
        tvUserApps=findViewById(R.id.tvDescUserApps);
        tvSysApps=findViewById(R.id.tvDescSysApps);
    }

    private void setActionbar() {
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayUseLogoEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The search box filters only shownApkModelArrayList, so its results stay within the kind
        // chosen by systemFlag.
        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_menu_search));
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke rebuilds the list with a case-insensitive substring match on app
                // name or package name. For example, "cam" keeps an app named "Camera" and one
                // whose package contains "camera"; an empty query matches every shown app, which
                // restores the full list.
                try {
                    ArrayList<APKModel> returnItems = new ArrayList<>();
                    for (APKModel apkModel : shownApkModelArrayList) {
                        // Entries without a package name are left out. A null app name throws, and
                        // the catch turns that into a log line and a toast.
                        if (apkModel.getPackageName() != null) {
                            if ((apkModel.getAppName().toLowerCase()).contains(s.toLowerCase())
                                    || apkModel.getPackageName().toLowerCase().contains(s.toLowerCase())) {
                                returnItems.add(apkModel);
                            }
                        }
                    }
                    // A new adapter is attached for every change of the query.
                    setAdapterRV(returnItems);

                }catch (Exception e){
                    Log.e("Error - ",e.getMessage());
                    Toast.makeText(HomeAct.this, "Error - "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Returning false lets SearchView carry out its default action.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void setSpeedDial() {
        SpeedDialView speedDialView = findViewById(R.id.speedDial);
// ADD ITEMS ONE BY ONE
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.menu_users, R.drawable.user)
                        .setLabel("User Apps")
                        .create()
        );

        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.menu_system, R.drawable.sys)
                        .setLabel("System Apps")
                        .create()
        );

        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.menu_refresh, R.drawable.refresh)
                        .setLabel("Refresh")
                        .create()
        );

        // Each action is refused with a toast while miniProgressbar shows, so a running scan is
        // never joined by a refilter or a second scan.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                if(actionItem.getId()==R.id.menu_users){
                    if(miniProgressbar.getVisibility()!=View.VISIBLE) {
                        // User and System only refilter the list in memory. progressBar stays
                        // visible if loadAPKsForSpeedDial finds nothing to filter.
                        systemFlag = false;
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        loadAPKsForSpeedDial(systemFlag);
                    }else{
                        Toast.makeText(HomeAct.this, "Please wait apps are loading...", Toast.LENGTH_SHORT).show();
                    }
                }else if(actionItem.getId() == R.id.menu_system){
                    if(miniProgressbar.getVisibility()!=View.VISIBLE) {
                        systemFlag = true;
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        loadAPKsForSpeedDial(systemFlag);
                    }else{
                        Toast.makeText(HomeAct.this, "Please wait apps are loading...", Toast.LENGTH_SHORT).show();
                    }
                }else if(actionItem.getId() == R.id.menu_refresh){
                    if(miniProgressbar.getVisibility()!=View.VISIBLE) {
                        if (miniProgressbar.getVisibility() == View.GONE) {
                            miniProgressbar.setVisibility(View.VISIBLE);
                        }
                        // Refresh rescans with the current systemFlag; the scan's onPostExecute
                        // hides miniProgressbar again.
                        loadAPKs(systemFlag);
                        Toast.makeText(HomeAct.this, "Refreshing in background...", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(HomeAct.this, "Please wait apps are loading...", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets SpeedDialView close after the action.
                return false;
            }
        });
    }

    /**
     * Shows the rows stored by storeinDB before a fresh scan ends; loadAPKs calls it from
     * onPreExecute on launches after the first. With an empty table nothing changes, and the list
     * stays as it was.
     */
    private void loadCachedAPKs(boolean flagVal) {
        // Linking the RecyclerView in xml
        recyclerView = findViewById(R.id.rv);
            /* Assign a layout manager to RecyclerView
            LinearLayoutManager is used here, this will layout the elements
            in a similar fashion to the way ListView would layout elements.
            The RecyclerView.LayoutManager defines how elements are laid out.
            */
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeAct.this));
        if (myDBApps.getAPKsCount() > 0) {
            //get the apk models from db
            apkModelArrayList.clear();
            Cursor res = myDBApps.getAllApps();
            if (res.moveToFirst()) {
                do {
                    APKModel apkModel = new APKModel();
                    apkModel.setAppName(res.getString(res.getColumnIndex("appName")));
                    apkModel.setPackageName(res.getString(res.getColumnIndex("packageName")));
                    apkModel.setSourceDir(res.getString(res.getColumnIndex("sourceDir")));
                    // The table keeps the flag as an int, with 1 for system apps.
                    apkModel.setSystemApp(res.getInt(res.getColumnIndex("isSystemApp")) == 1);
                    apkModel.setVersion(res.getString(res.getColumnIndex("version")));

                    apkModelArrayList.add(apkModel);
                } while (res.moveToNext());
            }
            //store apk models to shownApkModelArrayList
            //from shownApkModelArrayList display in recyclerview
            //if user apps then skip system and vice verca
            shownApkModelArrayList.clear();
            // This filter pass is repeated in loadAPKs' onPostExecute and in loadAPKsForSpeedDial,
            // so a change to one must go to all three.
            userAppsCounter = 0;
            sysAppsCounter = 0;
            for (APKModel apkModel : apkModelArrayList) {
                if (flagVal) {//if systemApp
                    if (apkModel.isSystemApp()) {
                        //this is a system app
                        sysAppsCounter++;
                        shownApkModelArrayList.add(apkModel);
                    }
                } else {
                    if (!apkModel.isSystemApp()) {
                        //this is user installed app
                        userAppsCounter++;
                        shownApkModelArrayList.add(apkModel);
                    }
                }
            }
            setAdapterRV(shownApkModelArrayList);
            // One count is taken from the filter and the other is derived from the total. Example:
            // with 120 rows, 30 of them user apps, and systemFlag false, the labels read "User
            // Apps : 30" and "Sys Apps : 90"; with systemFlag true, the 90 system apps are counted
            // and 30 is derived. If nothing matched, both labels show 0.
            int displayUxA = 0, displaySysA = 0;
            if (userAppsCounter > 0) {
                displayUxA = userAppsCounter;
                displaySysA = apkModelArrayList.size() - displayUxA;
            } else if (sysAppsCounter > 0) {
                displaySysA = sysAppsCounter;
                displayUxA = apkModelArrayList.size() - displaySysA;
            }

            tvUserApps.setText("User Apps : " + displayUxA);
            tvSysApps.setText("Sys Apps : " + displaySysA);

            // Only progressBar is hidden here; miniProgressbar stays until the scan that called
            // this method finishes.
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Scans installed packages off the main thread, then shows the kind given by flagVal. flagVal
     * is captured when the task is created, so a change of systemFlag during the scan doesn't
     * alter what this scan shows.
     */
    private void loadAPKs(boolean flagVal) {
        class BackTask extends AsyncTask<Void,Void,Integer>{


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Linking the RecyclerView in xml
                recyclerView = findViewById(R.id.rv);
            /* Assign a layout manager to RecyclerView
            LinearLayoutManager is used here, this will layout the elements
            in a similar fashion to the way ListView would layout elements.
            The RecyclerView.LayoutManager defines how elements are laid out.
            */
                recyclerView.setLayoutManager(new LinearLayoutManager(HomeAct.this));
                // For the "1214" key under version "15", the first call runs the first lambda, a
                // no-op, so the first launch waits for the full scan.
                Only.init(HomeAct.this).onDoOnce("1214",
                        () -> null,
                        () -> {
                            // After the first time, show the apps stored in the db right away
                            loadCachedAPKs(flagVal);
                            return null;
                        },
                        "15");
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                //get the apk models
                allPackagesList = (ArrayList<PackageInfo>) getPackageManager().
                        getInstalledPackages(PackageManager.GET_META_DATA);

                // The list is rebuilt only when the installed count differs from the cached row
                // count. Otherwise apkModelArrayList keeps what loadCachedAPKs or an earlier scan
                // loaded.
                if (allPackagesList.size() != myDBApps.getAPKsCount()) {
                    //either new app is installed || or for first time
                    apkModelArrayList.clear();
                    for (PackageInfo app : allPackagesList) {
                        APKModel apkModel = new APKModel();
                        apkModel.setAppName(getPackageManager().getApplicationLabel(app.applicationInfo).toString());
                        apkModel.setPackageName(app.packageName);
                        apkModel.setVersion(app.versionName);
                        apkModel.setSourceDir(app.applicationInfo.sourceDir);
                        // FLAG_SYSTEM marks apps installed in the system image, and updates of
                        // those apps keep it, so they count as system apps.
                        if ((app.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                            apkModel.setSystemApp(false);
                        } else {
                            apkModel.setSystemApp(true);
                        }

                        apkModelArrayList.add(apkModel);
                    }
                }
                // onPostExecute is driven by the package count, not by the list size, so a skipped
                // rebuild still refilters the list already in memory.
                return allPackagesList.size();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // With zero packages nothing below runs, and both progress bars stay as they are.
                if (integer > 0) {
                    //store apk models to shownApkModelArrayList
                    //from shownApkModelArrayList display in recyclerview
                    //if user apps then skip system and vice verca
                    shownApkModelArrayList.clear();
                    userAppsCounter = 0;
                    sysAppsCounter = 0;
                    for (APKModel apkModel : apkModelArrayList) {
                        if (flagVal) {//if systemApp
                            if (apkModel.isSystemApp()) {
                                //this is a system app
                                sysAppsCounter++;
                                shownApkModelArrayList.add(apkModel);
                            }
                        } else {
                            if (!apkModel.isSystemApp()) {
                                //this is user installed app
                                userAppsCounter++;
                                shownApkModelArrayList.add(apkModel);
                            }
                        }
                    }
                    setAdapterRV(shownApkModelArrayList);
                    int displayUxA = 0, displaySysA = 0;
                    if (userAppsCounter > 0) {
                        displayUxA = userAppsCounter;
                        displaySysA = apkModelArrayList.size() - displayUxA;
                    } else if (sysAppsCounter > 0) {
                        displaySysA = sysAppsCounter;
                        displayUxA = apkModelArrayList.size() - displaySysA;
                    }

                    tvUserApps.setText("User Apps : " + displayUxA);
                    tvSysApps.setText("Sys Apps : " + displaySysA);

                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    if (miniProgressbar.getVisibility() == View.VISIBLE)
                        miniProgressbar.setVisibility(View.GONE);
                    // Saving happens after display, and storeinDB writes only when the size
                    // differs from the table.
                    storeinDB(apkModelArrayList);
                }
            }

        }
        BackTask bt = new BackTask();
        bt.execute();
    }

    /**
     * The size check runs on the calling thread and the delete and insert run on a worker thread.
     * The app count is stored through StoredAppUtil only after every row is written.
     */
    private void storeinDB(ArrayList<APKModel> arrayList) {
        // Equal sizes leave the table untouched.
        if (arrayList.size() != myDBApps.getAPKsCount()) {
            class BackTask extends AsyncTask<Void, Void, Void> {

                @Override
                protected Void doInBackground(Void... voids) {
                    // The rows of the last scan are dropped first, so removed apps leave the cache.
                    myDBApps.deleteAllAPKs();
                    for(APKModel apkModel:arrayList){
                        myDBApps.addAPKs(apkModel);
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    StoredAppUtil.storeAppCount(HomeAct.this, arrayList.size());
                }
            }

            BackTask bt = new BackTask();
            bt.execute();
        }
    }



    /**
     * Refilters the list in memory without scanning. It acts only when both the table and
     * apkModelArrayList hold entries; otherwise the lists, counters, labels and progress bars stay
     * unchanged.
     */
    private void loadAPKsForSpeedDial(boolean flagVal) {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeAct.this));
        //get apps first then proceed
        if (myDBApps.getAPKsCount() > 0 && apkModelArrayList.size() > 0) {


            shownApkModelArrayList.clear();
            userAppsCounter = 0;
            sysAppsCounter = 0;
            for (APKModel apkModel : apkModelArrayList) {
                if (flagVal) {//if systemApp
                    if (apkModel.isSystemApp()) {
                        //this is a system app
                        sysAppsCounter++;
                        shownApkModelArrayList.add(apkModel);
                    }
                } else {
                    if (!apkModel.isSystemApp()) {
                        //this is user installed app
                        userAppsCounter++;
                        shownApkModelArrayList.add(apkModel);
                    }
                }
            }
            setAdapterRV(shownApkModelArrayList);
            int displayUxA = 0, displaySysA = 0;
            if (userAppsCounter > 0) {
                displayUxA = userAppsCounter;
                displaySysA = apkModelArrayList.size() - displayUxA;
            } else if (sysAppsCounter > 0) {
                displaySysA = sysAppsCounter;
                displayUxA = apkModelArrayList.size() - displaySysA;
            }

            tvUserApps.setText("User Apps : " + displayUxA);
            tvSysApps.setText("Sys Apps : " + displaySysA);

            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (miniProgressbar.getVisibility() == View.VISIBLE)
                miniProgressbar.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new SmartRecyclerAdapter over the given list, maps each APKModel to an
     * APKModelViewHolder, and attaches it to recyclerView. recyclerView must already be found,
     * which each loader does first.
     */
    private void setAdapterRV(ArrayList<APKModel> apkModels) {
        smartRecyclerAdapter = SmartRecyclerAdapter.items(apkModels)
                .map(APKModel.class, APKModelViewHolder.class)
                .into(recyclerView);
    }

    @Override
    protected void onDestroy() {
        // Detaches each listener added in setFirebase, so later remote changes no longer call
        // finish or open dialogs on this activity.
        drNotice.removeEventListener(lifeListener);
        drRedirect.removeEventListener(redirectListener);
        databaseReference.removeEventListener(linksListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, Back opens MyAppsDialog instead of closing; otherwise it pops
        // the top fragment.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count == 0) {
            MyAppsDialog dialog = new MyAppsDialog();
            // MyAppsDialog is a framework DialogFragment, so it is shown through
            // getFragmentManager rather than the support manager counted above.
            dialog.show(getFragmentManager(), "MyAppsFrag");

        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

}
