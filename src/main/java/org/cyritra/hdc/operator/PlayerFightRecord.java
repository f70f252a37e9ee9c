/*
 * Builds a fight event. The setters write fight type, mode, map, music and level into the record
 * and return it for chaining. checkRequiredKeys adds warnings for any of these five left unset, on
 * top of the base class checks.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IPlayerFight;
import org.cyritra.hdc.param.FightParam;

/**
 * 玩家战斗记录
 */
public class PlayerFightRecord extends BaseEvent implements IPlayerFight {

    private static PlayerFightRecord instance = null;
    private static String typeName = "playerfight";

    private PlayerFightRecord(Context context) {
        super(context, typeName);
    }

    /**
     * Always replaces the stored instance with a fresh record, so each call starts a new fight
     * event with none of the previous fields.
     */
    public static synchronized PlayerFightRecord getInstance(Context context) {
        instance = new PlayerFightRecord(context);
        return instance;
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(FightParam.FIGHT_TYPE
                , FightParam.FIGHT_MODE
                , FightParam.FIGHT_MAP
                , FightParam.FIGHT_MUSIC
                , FightParam.FIGHT_LEVEL);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public IPlayerFight setFightLevel(int level) {
        super.putInt(FightParam.FIGHT_LEVEL, level);
        return this;
    }

    @Override
    public IPlayerFight setFightMap(String fightMap) {
        super.putString(FightParam.FIGHT_MAP, fightMap);
        return this;
    }

    @Override
    public IPlayerFight setFightMode(String fightMode) {
        super.putString(FightParam.FIGHT_MODE, fightMode);
        return this;
    }

    @Override
    public IPlayerFight setFightMusic(String fightMusic) {
        super.putString(FightParam.FIGHT_MUSIC, fightMusic);
        return this;
    }

    @Override
    public IPlayerFight setFightType(int fightType) {
        super.putInt(FightParam.FIGHT_TYPE, fightType);
        return this;
    }
}
