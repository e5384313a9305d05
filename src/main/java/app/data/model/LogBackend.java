/*
 * Single-method sink that receives each LogRecord passed to send.
 */
package app.data.model;

public interface LogBackend
{
    void send(final LogRecord record);
}
