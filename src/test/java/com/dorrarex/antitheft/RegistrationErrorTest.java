package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;

import com.norsavia.shared.RegistrationError;

import org.junit.Test;

import unnamed.UcpAccountHelper;

/** The portal's result codes and the errors (so the messages) the sign-in and create-account screens show. */
public class RegistrationErrorTest {
    @Test
    public void portalCodesMapToTheirErrors() {
        // The codes are the portal's as they stand. Each maps to one error, whose message the
        // screen shows.
        assertEquals(RegistrationError.OperationCanceledError, UcpAccountHelper.toRegistrationError(-2147483567));
        assertEquals(RegistrationError.BadCredentialsError, UcpAccountHelper.toRegistrationError(-1563557885));
        assertEquals(RegistrationError.MailAlreadyExistsError, UcpAccountHelper.toRegistrationError(-1563557881));
        assertEquals(RegistrationError.PasswordNotStrong, UcpAccountHelper.toRegistrationError(-1563557880));
        assertEquals(RegistrationError.InvalidRegistrationDataError, UcpAccountHelper.toRegistrationError(-1563557879));
        assertEquals(RegistrationError.BadEmailError, UcpAccountHelper.toRegistrationError(-1563557878));
        // Any other code, such as "portal not reached", is the general error.
        assertEquals(RegistrationError.GeneralError, UcpAccountHelper.toRegistrationError(-1));
        // Zero too is the general error, not success.
        assertEquals(RegistrationError.GeneralError, UcpAccountHelper.toRegistrationError(0));
    }
}
