package com.mellerel.common.listen;

public interface LinkNetworkDefeat {
    void defeat(String json);
}
