package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.ActionDescriptor;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The camera's helper pages: one HelperFragment per scan type of AppConstants.scanTypeInfo, in
 * the order of the types' codes, made from the handler class that the type names.
 */
public class HelpPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<ActionDescriptor> scanTypes = new ArrayList<>(new TreeMap<>(AppConstants.scanTypeInfo).values());

    public HelpPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public ActionDescriptor getDescriptor(int position) {
        return scanTypes.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return scanTypes.get(position).getHandlerClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return scanTypes.size();
    }
}
