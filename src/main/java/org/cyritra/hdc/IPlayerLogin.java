/*
 * Builder for a login event; note that setRole takes the role name before the role id.
 */
package org.cyritra.hdc;

public interface IPlayerLogin extends IBase {
    IPlayerLogin setGameUserId(String gameUserId);

    IPlayerLogin setRole(String roleName ,String roleId);

    IPlayerLogin setLevel(int level);

    IPlayerLogin setVipLevel(int vipLevel);
}
