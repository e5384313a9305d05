package app.core.main.ui.settings;

import androidx.fragment.app.Fragment;

/**
 * A settings screen hosted by SubSettingScreen whose caller waits for a result: leaving it with
 * Back closes the screen with RESULT_OK.
 */
public abstract class ResultSettingsFragment extends Fragment {
}
