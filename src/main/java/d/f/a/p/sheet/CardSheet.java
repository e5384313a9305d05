package d.f.a.p.sheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Declares no members; all of its behavior comes from BottomSheetDialogFragment.
 */
public class CardSheet extends BottomSheetDialogFragment {
}
