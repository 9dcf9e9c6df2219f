/*
 * Specialises CustomInputBuilder for text input. generateResult hands back the edit text
 * unchanged, so the callback receives exactly what was typed.
 */
package miroTo;

import android.content.Context;
import android.content.DialogInterface;

import org.andengine.util.call.Callback;

public class StringCustomInputBuilder extends CustomInputBuilder<String> {
    public StringCustomInputBuilder(final Context pContext,final String titlestr,final String messagestr,final String errorstr, final int iconid,final String defaultvalue, final Callback<String> pCallback, final DialogInterface.OnCancelListener pOnCancelListener){
        super(pContext, titlestr, messagestr, errorstr, iconid, defaultvalue, pCallback, pOnCancelListener);
    }

    /**
     * This method rejects nothing; an empty entry comes back as an empty string.
     */
    @Override
    protected String generateResult(String editTextValue) {
        return editTextValue;
    }
}
