/*
 * Shows one partner company's logo and HTML profile, read from the local Realm database by the
 * companyId passed in the launching intent's extras. onCreate binds the views, opens a Realm
 * instance, reads the id and sets up the toolbar with an up arrow. It then calls setupData, which
 * queries the stored PartnersResponseModel rows and fills the views. The Realm opened in onCreate
 * is closed in onDestroy, and the up arrow finishes the activity.
 */
package com.selvelor.selvelor_new.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.RealmDBUtility;

import io.realm.Realm;
import io.realm.RealmResults;

public class PartnersInformationPage extends AppCompatActivity {

    @BindView(R.id.image_view_id)
    ImageView mImageView;
    @BindView(R.id.textView_desc_id)
    TextView mTextViewDesc;
    @BindView(R.id.partner_info_toolbar_id)
    Toolbar mToolbar;
    private static final String TAG = "PartnersInformationPage";
    private Bundle mBundle;
    /**
     * Stays 0 when there are no extras or no companyId key, and the query then looks for CompanyId
     * 0.
     */
    private int mCompanyId;
    private Realm mRealm;
    private RealmResults<PartnersResponseModel> mRealmResults;
    private RealmDBUtility mRealmDBUtility;
    private PartnersResponseModel mPartnersResponseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partners_information_page);
        ButterKnife.bind(this);
        mRealm = Realm.getDefaultInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mCompanyId = mBundle.getInt("companyId");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Partner Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupData();
    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    /**
     * When several rows share the id, the loop leaves the last one in mPartnersResponseModel. The
     * logo is loaded at 300 by 300.
     */
    private void setupData() {
        mRealmResults = mRealm.where(PartnersResponseModel.class).equalTo("CompanyId", mCompanyId).findAll();
        for (PartnersResponseModel partnersResponseModel : mRealmResults) {
            mPartnersResponseModel = partnersResponseModel;
        }
        BaseActivity.loadImageFromGlide(PartnersInformationPage.this,mPartnersResponseModel.getCompanyLogoGuid(), 300,300, mImageView);
        // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTextViewDesc.setText(Html.fromHtml(mPartnersResponseModel.getCompanyProfile(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTextViewDesc.setText(Html.fromHtml(mPartnersResponseModel.getCompanyProfile()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
