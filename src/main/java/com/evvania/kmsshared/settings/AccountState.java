/*
 * Lists the account states that GeneralSettingsData stores by name.
 */
package com.evvania.kmsshared.settings;

public enum AccountState {
    OK,
    NOT_ACTIVE,
    DELETED
}
