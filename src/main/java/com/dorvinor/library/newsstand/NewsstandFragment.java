/*
 * Shows a two-tab screen: a newsstand tab with the first latest issue in a main view plus
 * horizontal lists of magazines and back issues, and a library tab with a grid of issues whose
 * status is goodToRead, which can be switched into an edit state. Issue data comes from the
 * inherited boundService. refreshIssues pulls it, re-binds observers, fills the adapters and then
 * calls loadLibraryIssues; delayed handlers after view creation (1 s) and resume (2 s) start these
 * loads. bindIssue may auto-download the bound issue, gated by a preference, a time gap, a stored
 * last-download date and storage permission. Library search posts an EventBus event and shows the
 * answer event in a drop-down popup, with registration held from onStart to onStop.
 */
package com.dorvinor.library.newsstand;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrinex.makunatlib.util.PermissionHelper;
import com.lanrinex.makunatlib.util.RobotoCondensedTextView;
import com.lanrinex.makunatlib.util.RobotoTextView;
import com.melviza.zhao.adapter.PopupSearchResultAdapter;
import com.melviza.zhao.event.ActionEvent;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.DateUtils;
import com.dorvinor.settings.AppSettings;
import com.dorvinor.library.R;
import com.dorvinor.library.IssueLoader;
import com.dorvinor.library.activity.MainPDFActivity;
import com.dorvinor.library.adapter.BackIssueAdapter;
import com.dorvinor.library.adapter.BackIssueRecyclerAdapter;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.service.NewsMagService;
import com.dorvinor.library.views.MainIssueView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsstandFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseFragment.RefreshListener {

    /**
     * One popup is reused for both the result list and the no-result message; its content view is
     * swapped on each search answer.
     */
    private PopupWindow searchPopup;
    private ListView searchResultList;

    private PopupSearchResultAdapter searchAdapter;

    /**
     * True while the library tab is chosen; saved under IS_IN_LIBRARY and read back in
     * onViewStateRestored.
     */
    private boolean inLibrary = false;
    /**
     * Edit state of this instance; while true, loadLibraryIssues marks each article it adds as
     * editing.
     */
    private boolean isEditing = false;
    /**
     * The magazine and back-issue lists last given to the adapters, kept so their observers can be
     * cleared before the lists are replaced.
     */
    private List<Article> magazines;
    private List<Article> backIssues;
    /**
     * Last issue bound to the main view; the permission result handler uses it to retry the auto
     * download.
     */
    private Article currentIssue;
    /**
     * Text of the last submitted search, shown in the no-result message.
     */
    private String searchQuery;

    private MainIssueView mainIssueView;
    private RecyclerView magazineList;
    private BackIssueRecyclerAdapter magazineAdapter;
    private RecyclerView backIssueList;
    private BackIssueRecyclerAdapter backIssueAdapter;
    private RobotoTextView editView;
    private Button newsstandButton;
    private Button libraryButton;
    private LinearLayout newsstandLayout;
    private LinearLayout libraryLayout;
    private GridView libraryIssueGrid;
    private BackIssueAdapter libraryAdapter;
    private LinearLayout emptyView;
    private EditText searchField;
    private RelativeLayout searchResultContainer;

    private SwipeRefreshLayout refreshLayout;

    private Thread dummyThread = new Thread();

    /**
     * Static, so one value is shared by every instance of this class; while true the tab buttons
     * are ignored.
     */
    public static boolean editMode;

    /**
     * elapsedRealtime in ms of the last auto-download request reaching the time check; starts at
     * 0.
     */
    private long lastAutoDownloadTime = 0;

    /**
     * Builds the fragment with a TAG argument of "Newsstand".
     */
    public static NewsstandFragment newInstance() {

        NewsstandFragment fragment = new NewsstandFragment();

        Bundle args = new Bundle();

        args.putString("TAG", "Newsstand");

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Attaches mainIssueView as an observer and pushes the issue's current state to it before
     * remembering it; a null issue returns early and leaves currentIssue unchanged.
     */
    private void bindIssue(Article issue) {
        if (null == issue) return;

        issue.addObserver(mainIssueView);
        issue.notifyChanged();

        currentIssue = issue;

        if (prefs.getBoolean("Enable Auto Download") &&
                issue.getStatus() == Article.DownloadStatus.available &&
                issue.getStatus() != Article.DownloadStatus.downloading) {
            // Requests closer than 1500 ms apart are dropped, and the stamp still moves forward.
            // Example: calls at 10000 and 11000 ms differ by 1000, so the second is dropped and
            // the stamp becomes 11000; a call at 12000 is dropped too, so a steady stream under
            // 1500 ms apart never gets through.
            long currentTime = SystemClock.elapsedRealtime();
            // ignore auto download requests that come in too quickly
            if (currentTime - lastAutoDownloadTime < 1500) {
                lastAutoDownloadTime = currentTime;

                return;
            }

            lastAutoDownloadTime = currentTime;

            String lastDownloadedIssueDate = AppPrefs.getInstance(hostContext).getAutoDownloadDate();
            String currentIssueDate = issue.getPublishedDate();

            Date lastDate = DateUtils.parse(lastDownloadedIssueDate, DateUtils.isoDateFormat);
            Date currentDate = DateUtils.parse(currentIssueDate, DateUtils.isoDateFormat);

            // Downloads only when no date is stored (empty string) or the stored date is earlier
            // than the issue's date; an issue with the same published date as the stored one is
            // not downloaded again.
            if ("".equals(lastDownloadedIssueDate) || lastDate.before(currentDate)) {
                if(PermissionHelper.getInstance(hostContext).hasStoragePermissions()) {
                    // The date is stored before the download is started, so a later bind of this
                    // issue finds equal dates and skips it. Without permission nothing is stored,
                    // which leaves the retry in onRequestPermissionsResult possible.
                    AppPrefs.getInstance(hostContext).setAutoDownloadDate(issue.getPublishedDate());

                    boundService.download(issue);
                }
            }
        }
    }

    /**
     * Clears all observers on each article, not only views of this fragment; called before a list
     * is replaced so views tied to the old list stop getting change notices.
     */
    private void unobserveIssues(List<Article> list) {
        for (Article issue : list) issue.deleteObservers();
    }

    /**
     * Sets the flag every time, but switches layouts, button styles and swipe refresh only when
     * the newsstand layout is visible, so a repeated call changes nothing on screen. API 23 and
     * later use the theme-aware getDrawable and getColor overloads; older levels use the
     * single-argument forms.
     */
    private void showLibrary() {
        inLibrary = true;

        if (newsstandLayout.getVisibility() == View.VISIBLE) {
            newsstandLayout.setVisibility(View.GONE);
            libraryLayout.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_libs, null));
                newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_news, null));
                libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active, null));
                newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive, null));
            } else {
                libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_libs));
                newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_news));
                libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active));
                newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive));
            }
            // Swipe-to-refresh is turned off here on every API level.
            refreshLayout.setEnabled(false);

            // Chooses between the empty view and the grid for the current adapter contents.
            updateLibraryEmptyState();
        }
    }

    /**
     * Mirror of showLibrary: acts only when the library layout is visible, and also hides the soft
     * keyboard before leaving the library tab.
     */
    private void showNewsstand() {
        inLibrary = false;

        if (libraryLayout.getVisibility() == View.VISIBLE) {
            libraryLayout.setVisibility(View.GONE);
            newsstandLayout.setVisibility(View.VISIBLE);

            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(newsstandLayout.getWindowToken(), 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_news, null));
                libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_libs, null));
                newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active, null));
                libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive, null));
            } else {
                newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_news));
                libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_libs));
                newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active));
                libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive));
            }
            // Swipe-to-refresh is turned back on here on every API level.
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Collects goodToRead articles, those from the latest-issues list first and then magazines,
     * into a new list for the library grid. Any exception, including a NullPointerException while
     * boundService is still null, is caught and sends the screen back to the newsstand tab.
     */
    private void loadLibraryIssues() {
        try {
            List<Article> issues = new ArrayList<>();

            List<Article> articles = boundService.getLatestIssues();

            for (Article article : articles) {
                if (article.getStatus() == Article.DownloadStatus.goodToRead) {
                    if (isEditing) article.setEditing(true);

                    issues.add(article);
                }
            }

            articles = boundService.getMagazines();

            for (Article article : articles) {
                if (article.getStatus() == Article.DownloadStatus.goodToRead) {
                    if (isEditing) article.setEditing(true);
                    issues.add(article);
                }
            }

            // Observers are cleared before re-binding: if the first latest issue is in the old
            // grid list, this also removes mainIssueView from it, and the bindIssue call below
            // adds it back.
            unobserveIssues(libraryAdapter.getIssues());

            // An empty latest-issues list binds no issue; the library grid is still updated.
            List<Article> latestIssues = boundService.getLatestIssues();
            if (!latestIssues.isEmpty()) bindIssue(latestIssues.get(0));

            libraryAdapter.setIssues(issues);
            // The adapter is set again so the grid rebuilds from the new list.
            libraryIssueGrid.setAdapter(libraryAdapter);

            updateLibraryEmptyState();
        } catch (Exception e) {
            showNewsstand();
        }
    }

    /**
     * An empty library forces the edit state off: the label goes back to the edit text and both
     * the instance and static flags are cleared. The articles' own editing flags are left as they
     * are.
     */
    private void updateLibraryEmptyState() {
        if (libraryAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            libraryIssueGrid.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            editView.setText(R.string.smedia_text_edit);
            isEditing = false;
            editMode = false;
        } else {
            emptyView.setVisibility(View.GONE);
            libraryIssueGrid.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the result popup from results stored in AppSettings by searchRstUpdate, so it can
     * be shown again after state restore without a new search; the soft keyboard is kept hidden.
     */
    private void showSearchPopup() {
        ((Activity) hostContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchAdapter = new PopupSearchResultAdapter(getContext(), AppSettings.getInstance().getSearchResults(), MainPDFActivity.getSearchKeyword());
        searchResultList.setAdapter(searchAdapter);
        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
        searchPopup.setContentView(searchResultList);
        searchPopup.setOutsideTouchable(true);
        searchPopup.setFocusable(true);

        // The popup is opened 100 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchPopup.showAsDropDown(searchResultContainer);
                searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }, 100);
    }

    /**
     * Re-applies the chosen tab, starts an IssueLoader, and reloads the library grid 2 s later.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (inLibrary) showLibrary();
        else showNewsstand();

        new IssueLoader(getContext()).prepare().start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLibraryIssues();
            }
        }, 2000);
    }

    /**
     * Runs its reset only when the activity is being recreated for a configuration change. Each
     * goodToRead article's editing flag is cleared and observers notified, so the screen comes
     * back outside edit mode; any exception here is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();

        Activity activity = getActivity();

        if (null != activity && activity.isChangingConfigurations()) {
            editMode = false;
            isEditing = false;

            try {
                if (null != boundService && null != boundService.getAllIssues()) {
                    for (Article article : boundService.getAllIssues()) {
                        if (article.getStatus() == Article.DownloadStatus.goodToRead) {
                            article.setEditing(false);
                            article.notifyChanged();
                        }
                    }
                }

                libraryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Stops the swipe spinner first, then reloads only when the service holds at least one issue.
     * The back-issue list is read through a cast to NewsMagService, which throws
     * ClassCastException if the bound service is another type.
     */
    @Override
    public void refreshIssues() {
        if (null != refreshLayout) refreshLayout.setRefreshing(false);

        Log.i("Newsstand", "refresh: newstand refresh ------" + this.toString());

        if (null != boundService && boundService.getAllIssues().size() > 0) {
            List<Article> otherIssues;

            otherIssues = boundService.getLatestIssues();

            if (null != otherIssues && otherIssues.size() > 0) {
                bindIssue(otherIssues.get(0));
            }

            // Old lists lose their observers before the new lists are fetched and handed to the
            // adapters.
            if (null != magazines) unobserveIssues(magazines);
            if (null != backIssues) unobserveIssues(backIssues);

            magazines = boundService.getMagazines();
            backIssues = ((NewsMagService)boundService).getBackIssues();

            magazineAdapter.setIssues(magazines);
            backIssueAdapter.setIssues(backIssues);

            loadLibraryIssues();
        }
    }

    /**
     * Inflates the views and wires the click and refresh listeners. The two recycler adapters are
     * kept across view recreation: when one already exists, observers on its old issues are
     * cleared because the item views bound to them are gone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.smedia_fragment_newsstand, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);

        mainIssueView = (MainIssueView) view.findViewById(R.id.mainissue);

        magazineList = (RecyclerView) view.findViewById(R.id.magazine_list);
        magazineList.setNestedScrollingEnabled(false);
        magazineList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        backIssueList = (RecyclerView) view.findViewById(R.id.backissue_list);
        backIssueList.setNestedScrollingEnabled(false);
        backIssueList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        editView = (RobotoTextView) view.findViewById(R.id.edit);
        editView.setOnClickListener(this);

        newsstandButton = (Button) view.findViewById(R.id.newsstand_btn);
        newsstandButton.setOnClickListener(this);

        libraryButton = (Button) view.findViewById(R.id.library_btn);
        libraryButton.setOnClickListener(this);

        newsstandLayout = (LinearLayout) view.findViewById(R.id.newsstand_layout);
        libraryLayout = (LinearLayout) view.findViewById(R.id.library_layout);

        libraryIssueGrid = (GridView) view.findViewById(R.id.libraryissuelist);

        RobotoCondensedTextView textView = (RobotoCondensedTextView)view.findViewById(R.id.title);
        // For the paper id matched here the title text is replaced; other ids keep the layout's
        // text.
        if ( paperId == 1011 ) {
            textView.setText("OUR OTHER PUBLICATIONS");
        }

        // setNestedScrollingEnabled exists on View only from API 21, hence the check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            libraryIssueGrid.setNestedScrollingEnabled(false);

        emptyView = (LinearLayout) view.findViewById(R.id.empty);

        searchField = view.findViewById(R.id.et_search_field);

        // Replaces the adapter made in onCreate with a new one.
        libraryAdapter = new BackIssueAdapter(activity);

        searchResultContainer = (RelativeLayout) view.findViewById(R.id.library_search_rst_rl);

        searchPopup = new PopupWindow(getContext());

        searchResultList = new ListView(getContext());
        // -2 is WRAP_CONTENT for both width and height.
        searchResultList.setLayoutParams(new AbsListView.LayoutParams(-2, -2));

        if (null == magazineAdapter) {
            magazineAdapter = new BackIssueRecyclerAdapter(activity, (new ArrayList<Article>()));
        } else {
            unobserveIssues(magazineAdapter.getIssues());
        }
        magazineList.setAdapter(magazineAdapter);


        if (null == backIssueAdapter) {
            backIssueAdapter = new BackIssueRecyclerAdapter(activity, (new ArrayList<Article>()));
        } else {
            unobserveIssues(backIssueAdapter.getIssues());
        }
        backIssueList.setAdapter(backIssueAdapter);

        // Issues are first loaded 1 s after the view is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIssues();
            }
        }, 1000);

        return view;
    }

    /**
     * Handles only request code 1 with the first result granted. It repeats the date rule of
     * bindIssue for currentIssue, but without the time gap or the status check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (prefs.getBoolean("Enable Auto Download") && null != currentIssue) {
                        String lastDownloadedIssueDate = AppPrefs.getInstance(hostContext).getAutoDownloadDate();
                        String currentIssueDate = currentIssue.getPublishedDate();

                        Date lastDate = DateUtils.parse(lastDownloadedIssueDate, DateUtils.isoDateFormat);
                        Date currentDate = DateUtils.parse(currentIssueDate, DateUtils.isoDateFormat);

                        if ("".equals(lastDownloadedIssueDate) || lastDate.before(currentDate)) {
                            AppPrefs.getInstance(hostContext).setAutoDownloadDate(currentIssue.getPublishedDate());

                            boundService.download(currentIssue);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onAutoUpdate() {

    }

    /**
     * Shows or hides the spinner as asked, then always turns it off 3 s later.
     */
    @Override
    public void setNotified(boolean bool) {
        refreshLayout.setRefreshing(bool);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }


    /**
     * Registers this fragment as the refresh and download listener and gives the library adapter
     * an empty list, so getIssues and getCount work before the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRefreshListener(this);
        libraryAdapter = new BackIssueAdapter(activity);
        libraryAdapter.setIssues(new ArrayList<Article>());

        setDownloadListener(this);

    }

    /**
     * Wires the search field, the close button, the middle hint and the search icon text.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Any editor action, whatever its actionId, hides the keyboard and posts SEARCH_LIBRARY
        // with the field text; the answer comes back as SEARCH_LIBRARY_RESULT to searchRstUpdate.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                searchQuery = searchField.getText().toString();
                EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.SEARCH_LIBRARY, searchQuery));

                return true;
            }
        });

        // These views are looked up through the activity rather than this fragment's view.
        final RelativeLayout searchMiddleHint = (RelativeLayout) getActivity().findViewById(R.id.lib_search_middle_hint);
        final ImageView closeButton = (ImageView) getActivity().findViewById(R.id.search_field_close_btn);
        final TextView searchIcon = (TextView) getActivity().findViewById(R.id.lib_search_icon_text);


        // The field is looked up again through the activity after the editor listener went onto
        // the earlier reference; the listeners below go onto this one.
        searchField = getActivity().findViewById(R.id.et_search_field);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides the
                // close button and shows the hint.
                searchField.setText("");
                searchIcon.setText("Search");
                inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the keyboard, shows the hint and hides the close button; any
                // text does the reverse for hint and button.
                if (0 == s.length()) {
                    inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    searchMiddleHint.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                } else {
                    searchMiddleHint.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the hint and close button are reset only when the field is
                // empty.
                if (hasFocus) {
                    searchMiddleHint.setVisibility(View.GONE);
                } else {
                    if (searchField.getText().toString().isEmpty()) {
                        searchMiddleHint.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Saves the tab, the edit flag and the result list state; the presence of "state" is checked
     * again in onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("IS_IN_LIBRARY", inLibrary);
        outState.putBoolean("IS_EDITING", isEditing);
        outState.putParcelable("state", searchResultList.onSaveInstanceState());
    }

    /**
     * Events are delivered only between onStart and onStop; events posted while the fragment is
     * stopped do not reach it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores the tab and edit label. It only calls showLibrary; the newsstand case is left to
     * onResume. The popup is reopened only when list state was saved, the library tab is active
     * and the search field holds text.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // restore library state
        if (null != savedInstanceState) {
            inLibrary = savedInstanceState.getBoolean("IS_IN_LIBRARY");
            isEditing = savedInstanceState.getBoolean("IS_EDITING");

            if (inLibrary) showLibrary();
            if (isEditing) editView.setText(R.string.smedia_text_done);

            if (null != savedInstanceState.getParcelable("state") && inLibrary && !searchField.getText().toString().equals("")) {
                showSearchPopup();
            }
        }
    }

    /**
     * For each goodToRead article: when it is not editing and editMode is off it becomes editing,
     * otherwise editing is cleared. Example: with editMode off, articles that are not editing turn
     * on and any already editing turn off; with editMode on, all turn off.
     */
    @Override
    public void onClick(View v) {
        if (v == editView) {
            List<Article> list = boundService.getAllIssues();

            for (Article article : list) {
                if (article.getStatus() == Article.DownloadStatus.goodToRead) {
                    if (!article.isEditing() && !editMode) {
                        article.setEditing(true);
                        article.notifyChanged();
                    } else {
                        article.setEditing(false);
                        article.notifyChanged();
                    }
                }
            }

            // The new flags follow the label text: if it reads the edit string, edit mode starts
            // and the label becomes done; any other label ends it.
            if (editView.getText().toString().equals(getString(R.string.smedia_text_edit))) {
                isEditing = true;
                editView.setText(R.string.smedia_text_done);
                editMode = true;
            } else {
                isEditing = false;
                editView.setText(R.string.smedia_text_edit);
                editMode = false;
            }

            // refresh adapter lists to show the new edit state
            refreshIssues();
        } else if (v == newsstandButton) {
            // Tab switching is blocked while in edit mode.
            if (editMode) return;
            showNewsstand();
        } else if (v == libraryButton) {
            if (editMode) return;
            showLibrary();
        }

    }

    /**
     * Re-reads the grid column count from resources, which can differ by configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int columnItems = getResources().getInteger(R.integer.smedia_lib_column_items);
        libraryIssueGrid.setNumColumns(columnItems);
    }

    /**
     * Swipe asks the service to refresh; the spinner is stopped later in refreshIssues.
     */
    @Override
    public void onRefresh() {
        boundService.refresh();
    }

    // Refresh the news stand or ask for the storage permission when requested by an event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ActionEvent event) {
        // RRESH_DATA_NEW_STAND reloads all lists; PERMISSION_REQUEST asks for storage access only
        // when it is not held yet.
        if (event.type == ActionEvent.ActionType.RRESH_DATA_NEW_STAND) {
            refreshIssues();
        } else if(event.type == ActionEvent.ActionType.PERMISSION_REQUEST){
            // The request is made through this fragment, so the result comes to
            // onRequestPermissionsResult.
            helper = PermissionHelper.getInstance(this.getContext().getApplicationContext());
            if(!helper.hasStoragePermissions()){
                helper.requestStoragePermissions(this);
            }
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Results are stored in
     * AppSettings for showSearchPopup to use later.
     */
    @Subscribe
    public void searchRstUpdate(ActionEvent event) {
        if (event.type == ActionEvent.ActionType.SEARCH_LIBRARY_RESULT) {

            final List<ArticleInfo> results = event.results;

            AppSettings.getInstance().setSearchResults(results);

            if (results.size() > 0) {
                searchAdapter = new PopupSearchResultAdapter(getContext(), results, MainPDFActivity.getSearchKeyword());
                searchResultList.setAdapter(searchAdapter);
                searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
                searchPopup.setContentView(searchResultList);

                searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // A tap opens the article of the result at that position through the
                        // service.
                        boundService.openArticle(results.get(position).getArticle(), results.get(position).getSortOrder(), results.get(position).getSource(), true);
                    }
                });

            } else {
                // With no results the popup shows a message built from the last submitted query on
                // a different background.
                final TextView noResult = new TextView(getContext());
                noResult.setText(getString(R.string.smedia_text_no_result_found_for, new Object[]{searchQuery}));
                noResult.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_general));
                searchPopup.setContentView(noResult);
            }

            searchPopup.setOutsideTouchable(true);
            searchPopup.setFocusable(true);

            // Both cases end by opening the popup under the result container and sizing it to wrap
            // its content.
            searchPopup.showAsDropDown(searchResultContainer);
            searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
