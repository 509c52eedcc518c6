/*
 * Holds one game role, with every field as a string.
 */
package com.calvalio.account_unregister.model;

/**
 * One of the user's game roles, as the game hands them over ("game_role", a JSON list).
 */
public class AccountUnregisterGameRoleModel {
    public String role_name;
    public String server_name;
    public String level;
    public String create_time;
}
