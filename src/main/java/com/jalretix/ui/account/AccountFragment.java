/*
 * Hosts the login, registration, password-recovery and agreement screens as pages of one
 * IndexViewPager. onCreate prepares an empty page list. onCreateView inflates the layout and calls
 * bindViews, which attaches the adapter and opens the login page. From then on the code switches
 * pages only through showPage, which builds a page the first time it is asked for, appends its
 * view and records its position in the shared AccountPage constant. Page buttons, the title's back
 * button and the hardware back key all end in showPage or goBack, and onDestroy drops every page
 * so a new instance rebuilds them.
 */
package com.jalretix.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.my.view.IndexViewPager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Backing list for pagerAdapter. Views are appended in the order pages are first opened and
     * are only dropped by resetState.
     */
    private List<View> pageViews = null;
    private PagerViewAdapter pagerAdapter;
    private IndexViewPager viewPager = null;
    /**
     * Page opened by bindViews; resetState sets it back to login.
     */
    private AccountPage currentPage = AccountPage.VIEW_INDEX_LOGIN;

    LoginPage loginPage;
    private RegisterController registerPanel;
    private ForgetPasswordPage forgetPage;
    private AgreementPage agreementPage;
    private TextView titleView;

    private void bindViews(LayoutInflater inflater, View root) {
        this.viewPager = (IndexViewPager) root.findViewById(R.id.viewpager);
        this.titleView = (TextView) root.findViewById(R.id.comm_title_middle);

        this.pagerAdapter = new PagerViewAdapter(this.pageViews);
        this.viewPager.setAdapter(this.pagerAdapter);

        ViewBinder.setOnClickListener(root, R.id.comm_title_left, this);

        showPage(this.currentPage);
    }

    /**
     * Creates the requested page on first use, then moves the pager to it. The position is the
     * list size at creation, so it follows opening order, not the enum's declared numbers. Login
     * always gets 0 from bindViews; if the user opens password recovery next it gets 1, and
     * registration later gets 2. These positions live in the enum constants and are shared by
     * every fragment instance. Pages inflate through getActivity(), so this must run while the
     * fragment is attached.
     */
    final void showPage(AccountPage page) {
        if (page == AccountPage.VIEW_INDEX_LOGIN) {
            if (this.loginPage == null) {
                this.loginPage = new LoginPage(this);
                AccountPage.VIEW_INDEX_LOGIN.index = this.pageViews.size();
                this.pageViews.add(this.loginPage.rootView);
                // The adapter must learn of the new view before setCurrentItem can reach its
                // position.
                this.pagerAdapter.notifyDataSetChanged();
            }
        } else if (page == AccountPage.VIEW_INDEX_REG) {
            if (this.registerPanel == null) {
                this.registerPanel = new RegisterController(this, new RegisterSuccessCallback(this));
                AccountPage.VIEW_INDEX_REG.index = this.pageViews.size();
                this.pageViews.add(this.registerPanel.rootView);
                this.pagerAdapter.notifyDataSetChanged();
            }
        } else if (page == AccountPage.VIEW_INDEX_MODIYPWD) {
            if (this.forgetPage == null) {
                this.forgetPage = new ForgetPasswordPage(this, new ModifyPasswordCallback(this));
                AccountPage.VIEW_INDEX_MODIYPWD.index = this.pageViews.size();
                this.pageViews.add(this.forgetPage.rootView);
                this.pagerAdapter.notifyDataSetChanged();
            }
        } else if (page == AccountPage.VIEW_INDEX_ARGEEMENT) {
            if (this.agreementPage == null) {
                this.agreementPage = new AgreementPage(this);
                AccountPage.VIEW_INDEX_ARGEEMENT.index = this.pageViews.size();
                this.pageViews.add(this.agreementPage.rootView);
                this.pagerAdapter.notifyDataSetChanged();
            }
        }

        this.viewPager.setCurrentItem(page.index);
        this.titleView.setText(page.title);
        // The agreement loads only once its page is showing, and showAgreement skips the load
        // while pageLoaded is set.
        if (page == AccountPage.VIEW_INDEX_ARGEEMENT)
            this.agreementPage.showAgreement();

        // The registration countdown runs only while its page is showing and is stopped on every
        // other switch.
        if (this.registerPanel != null) {
            if (page == AccountPage.VIEW_INDEX_REG)
                this.registerPanel.startCountdown();
            else
                this.registerPanel.stopCountdown();
        }
    }

    /**
     * Drops all page references. The enum positions are left as they are and are rewritten as
     * pages are recreated.
     */
    private void resetState() {
        this.currentPage = AccountPage.VIEW_INDEX_LOGIN;
        this.pagerAdapter = null;
        this.pageViews = null;
        this.viewPager = null;
        this.loginPage = null;
        this.registerPanel = null;
        this.forgetPage = null;
        this.agreementPage = null;
    }

    /**
     * Steps back one level. The agreement returns to registration, any other non-login page
     * returns to login, and the login page pops this fragment off the back stack. Does nothing
     * before the view has been bound.
     */
    public void goBack() {
        if (viewPager != null) {
            int curIndex = viewPager.getCurrentItem();
            // The agreementPage check keeps a position left in the enum by an earlier instance
            // from matching a different page in this one.
            if (agreementPage != null && curIndex == AccountPage.VIEW_INDEX_ARGEEMENT.index) {
                showPage(AccountPage.VIEW_INDEX_REG);
            } else if (curIndex != AccountPage.VIEW_INDEX_LOGIN.index) {
                showPage(AccountPage.VIEW_INDEX_LOGIN);
            } else if (getActivity() != null && getFragmentManager() != null)
                getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // LoginPage wires its register and forgot-password buttons to this method, so each id here
        // leads to one page.
        switch (v.getId()) {
            case R.id.comm_title_left: {
                goBack();
            }
            break;
            case R.id.ui2_user_rule_btn:
            case R.id.user_rule_btn: {
                this.showPage(AccountPage.VIEW_INDEX_ARGEEMENT);
            }
            break;
            case R.id.msg_login_reg: {
                showPage(AccountPage.VIEW_INDEX_REG);
            }
            break;
            case R.id.login_forget: {
                showPage(AccountPage.VIEW_INDEX_MODIYPWD);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears anything left from an earlier lifecycle before a fresh list is made; bindViews
        // needs pageViews to be non-null.
        resetState();
        pageViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_main_layout, container, false);
        bindViews(inflater, root);

        // The back key goes to goBack, and touches go to a keyboard helper.
        root.setOnKeyListener(new BackKeyListener(this));
        root.setOnTouchListener(new PageTouchListener(this));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows msg for the given duration; LoginPage uses it for its input prompts.
     */
    protected void showToast(String msg, int time) {
        Toast.makeText(this.getActivity(), msg, time).show();
    }
}
