// Stand-in for the JD Kepler SDK (not served by any registry): only the members the app calls.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int errCode);
}
