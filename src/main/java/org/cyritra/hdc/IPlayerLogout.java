package org.cyritra.hdc;

/**
 * Logout event. phyRemain is a String here, but LogoutParam declares it as TYPE_NUMBER, the numeric
 * type.
 */
public interface IPlayerLogout extends IBase {

    IPlayerLogout setPhyRemain(String phyRemain);

    IPlayerLogout setRoleName(String roleName);

    IPlayerLogout setLevel(int level);

    IPlayerLogout setVipLevel(int vipLevel);
}
