/*
 * Builds the ServerInsideDto for a default local primary server. It has the PRIMARY role name, the
 * first available address from IpAddressUtils, sync NONE, type LOCAL, id 0 and transfer status
 * SUCCESS. A SocketException from the address lookup propagates to the caller.
 */
package com.wellebex.lightdb.util;

import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTransferStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;

import java.net.SocketException;

public class ServerInsideDtoUtils {
    public static ServerInsideDto getDefaultMasterServer() throws SocketException {
        ServerInsideDto serverInsideDto = new ServerInsideDto();
        serverInsideDto.setRole(ServerRoleEnum.PRIMARY.getName());
        serverInsideDto.setIpAddress(IpAddressUtils.getFirstAvailable());
        serverInsideDto.setSync(ServerStatusEnum.NONE.getName());
        serverInsideDto.setTypeEnum(ServerTypeEnum.LOCAL);
        serverInsideDto.setId(0);
        serverInsideDto.setTransferStatusEnum(ServerTransferStatusEnum.SUCCESS);
        return serverInsideDto;
    }
}
