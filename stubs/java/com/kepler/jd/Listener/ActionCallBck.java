// Stand-in for the JD Kepler SDK (not served by any registry): only the members the app calls.
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int key, String info);

    boolean onErrCall(int key, String error);
}
