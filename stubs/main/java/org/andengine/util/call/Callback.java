// Stand-in for AndEngine (GLES2 branch): a callback taking one result.
package org.andengine.util.call;

public interface Callback<T> {
	public void onCallback(final T pCallbackValue);
}
