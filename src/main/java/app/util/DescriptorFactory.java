package app.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.XmlBeans;

/**
 * Small steps that many screens repeat: showing a dialog on a plain window background, building a
 * dialog around a layout, testing a text field for blank input, a short toast, finding an XMLBeans
 * schema type.
 */
public final class DescriptorFactory {

    private DescriptorFactory() {
    }

    /**
     * Gives the dialog's window a solid background of the given colour (0 is transparent, so only
     * the layout's own background shows) and shows the dialog.
     */
    public static void showDialog(int color, Window window, Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }

    public static AlertDialog createDialog(AlertDialog.Builder builder, View view, boolean cancelable) {
        builder.setView(view);
        builder.setCancelable(cancelable);
        return builder.create();
    }

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /** The part of s after the given index less offset (offset -1: after the index). */
    public static String substring(String s, int offset, int index) {
        return s.substring(index - offset);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static void showToast(Fragment fragment, int message, int duration) {
        Toast.makeText(fragment.getActivity(), message, duration).show();
    }

    /** The schema component (a type for a type handle) of a generated XMLBeans class, by its type system's name and the type's handle. */
    public static SchemaComponent getSchemaType(Class<?> owner, String typeSystem, String handle) {
        return XmlBeans.typeSystemForClassLoader(owner.getClassLoader(), typeSystem).resolveHandle(handle);
    }
}
