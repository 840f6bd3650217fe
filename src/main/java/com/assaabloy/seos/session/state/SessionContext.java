package com.assaabloy.seos.session.state;

import com.assaabloy.seos.session2.KeyFactory2;

// The key factory a session hands out (dispatch -1489545099)
public interface SessionContext extends KeyFactory2 {
}
