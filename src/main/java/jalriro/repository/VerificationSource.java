package jalriro.repository;

/** Where integration verification requests go: the SDK's server, "integration/send_report_add_call". */
public final class VerificationSource {

    public final String path = "integration/send_report_add_call";
}
