/*
 * Adds no fields to BaseRequest, so its body carries only the inherited fields.
 */
package com.wellebex.lightdb.ukagent.dto;

public class LastSyncUuidStatusRequset extends BaseRequest {
}
