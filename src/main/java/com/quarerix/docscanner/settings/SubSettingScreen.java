/*
 * Hosts a single settings fragment whose class name arrives in an intent extra. The fragment is
 * built by reflection and placed in the holder container. Back presses, including the toolbar's up
 * button, first give a fragment that implements BackPressHandler the chance to consume them.
 */
package com.quarerix.docscanner.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import app.core.main.ui.settings.ResultSettingsFragment;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

public class SubSettingScreen extends ScaledFontActivity {
  public static final String EXTRA_FRAGMENT_NAME = "fragname";
  private boolean backHandled;
  /**
   * Holds the fragment shown in the holder, either the one restored by the fragment manager or the
   * newly created one.
   */
  private Fragment currentFragment;

  @Override
  public void onBackPressed() {
    // The checks run in order. A handler that accepts the press consumes it. A
    // ResultSettingsFragment that is not a handler finishes with RESULT_OK. Everything else gets
    // default back handling.
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.holder);
    if (f instanceof BackPressHandler && ((BackPressHandler) f).canHandleBack()) {
      ((BackPressHandler) f).handleBack();
    } else {
      // A ResultSettingsFragment that implements BackPressHandler but declines the press falls
      // through to default handling, so RESULT_OK is not set.
      if(!(f instanceof BackPressHandler) && f instanceof ResultSettingsFragment){
        setResult(RESULT_OK);
        finish();
        return;
      }
      super.onBackPressed();
    }
  }
  /**
   * canHandleBack is always asked first, and handleBack is called only when it returns true.
   */
  public interface BackPressHandler{
    void handleBack();
    boolean canHandleBack();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sub_setting_layout);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // Callers must supply this extra, holding the fully qualified class name of the fragment to
    // show.
    String stringExtra = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
    stringExtra.contains("PurchaseFragment");
    try {
      // The class needs an accessible no-argument constructor. Lookup or construction failures are
      // only logged, which leaves the holder empty.
      Class<?> forName = Class.forName(stringExtra);
      Object o=forName.newInstance();
      Fragment restored = getSupportFragmentManager().findFragmentById(R.id.holder);
      // After the activity is recreated, the fragment manager has already restored the fragment,
      // so the new instance is dropped instead of being added a second time.
      if (restored != null) {
        currentFragment = restored;
      } else if (o instanceof Fragment) {
        currentFragment=(Fragment)o;
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.holder, (Fragment) o)
            .commit();
      } else {
        // A class that builds but is not a Fragment gets a toast, and nothing is added.
        Toast.makeText(this, stringExtra + " is not Supported", Toast.LENGTH_SHORT).show();
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // Up goes through onBackPressed, so fragments can intercept it exactly as they do the system
      // back button.
      onBackPressed();
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }
}
