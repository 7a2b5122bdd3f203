package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrarex.components.ucp.PositionInfo;
import com.dorrarex.components.ucp.UcpCommandError;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.UcpAction;

import org.junit.Test;

import unnamed.CommandResultHandler;
import unnamed.ActionResponseBuilder;
import unnamed.S3Url;
import unnamed.UcpReportListener;

/** The rules between a command's outcome and the portal's report: error codes and the S3 address. */
public class CommandRulesTest {
    private static String report(AntiThiefCommandType type, int code) throws Exception {
        UcpAction action = new UcpAction("42", type);
        StringBuilder sent = new StringBuilder();
        new CommandResultHandler(action, new UcpReportListener() {
            public void reportGpsCommandResult(String id, PositionInfo pos) {
                sent.append("position");
            }

            public void onCommandError(String id, UcpCommandError error, String details) {
                sent.append(error);
            }

            public void reportCommandSucced(String id) {
                sent.append("ok");
            }
        }).handleResult(new ActionResponseBuilder(() -> action).buildWithCode(code));
        return sent.toString();
    }

    @Test
    public void errorCodesMapToPortalErrors() throws Exception {
        assertEquals("ErrorFeatureIsOff", report(AntiThiefCommandType.BlockDevice, 4));
        assertEquals("ErrorCommandNoAdministrativePrivileges", report(AntiThiefCommandType.HardReset, 5));
        assertEquals("ErrorMakingPhoto", report(AntiThiefCommandType.GetPhotoFromDevice, 6));
        assertEquals("ErrorCommandAlreadyInProgress", report(AntiThiefCommandType.SoftReset, 7));
        assertEquals("ErrorFindingDeviceCantGetGpsCoords", report(AntiThiefCommandType.GetDeviceLocation, 8));
        assertEquals("ErrorLicenseExpired", report(AntiThiefCommandType.BlockDevice, 9));
        assertEquals("ErrorFeatureIsOff", report(AntiThiefCommandType.BlockDevice, 10));
        assertEquals("ErrorMakingPhotoUploadFailed", report(AntiThiefCommandType.GetPhotoFromDevice, 11));
        // Other codes give the kind's own failure; a lock's is the unknown error, still a failure.
        assertEquals("ErrorWipingData", report(AntiThiefCommandType.HardReset, 1));
        assertEquals("ErrorWipingData", report(AntiThiefCommandType.SoftReset, 1));
        assertEquals("ErrorMakingPhotoUploadFailed", report(AntiThiefCommandType.GetPhotoFromDevice, 1));
        assertEquals("ErrorFindingDevice", report(AntiThiefCommandType.GetDeviceLocation, 1));
        assertEquals("UnknownError", report(AntiThiefCommandType.BlockDevice, 1));
    }

    @Test
    public void s3AddressGivesBucketAndKey() {
        S3Url hostStyle = S3Url.parseS3Url("http://shots.s3.amazonaws.com/u7/");
        assertEquals("shots", hostStyle.getBucket());
        assertEquals("u7/", hostStyle.getKey());
        S3Url pathStyle = S3Url.parseS3Url("http://s3.amazonaws.com/shots/u7/");
        assertEquals("shots", pathStyle.getBucket());
        assertEquals("u7/", pathStyle.getKey());
        assertNull(S3Url.parseS3Url("http://example.com/shots/u7/"));
        assertNull(S3Url.parseS3Url("http://s3.amazonaws.com/shots"));
        assertNull(S3Url.parseS3Url("http://s3.amazonaws.com/shots/"));
    }
}
