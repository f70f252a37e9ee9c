package org.cyritra.hdc;

/**
 * Fight event. fightType and level map to TYPE_NUMBER, the numeric type, in FightParam.
 */
public interface IPlayerFight extends IBase {
    public IPlayerFight setFightType(int fightType);
    public IPlayerFight setFightMode(String fightMode);
    public IPlayerFight setFightMap(String map);
    public IPlayerFight setFightMusic(String music);
    public IPlayerFight setFightLevel(int level);
}
