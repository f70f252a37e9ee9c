/*
 * Builder for a registration event; unlike IPlayerLogin, setRole takes the id before the name.
 */
package org.cyritra.hdc;

public interface IPlayerRegister extends IBase {
    public IPlayerRegister setGameUserId(String gameUserId);
    public IPlayerRegister setRole(String id ,String name);
}
