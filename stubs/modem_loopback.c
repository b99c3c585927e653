/*
 * Stand-in for the modem lines of a serial port with a Morse key: an RS-232 loopback plug.
 * Loaded with LD_PRELOAD (stubs/devices.sh). A pty has no modem lines, so TIOCMGET and TIOCMSET
 * fail on it; on such a tty this library answers them as the plug would: RTS drives CTS, DTR
 * drives DSR, DCD and RING. Every other call, and every tty with lines of its own, passes through.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <errno.h>
#include <stdarg.h>
#include <sys/ioctl.h>
#include <unistd.h>

static int lines_out[1024];   /* RTS and DTR as last set, by file descriptor */

int ioctl(int fd, unsigned long request, ...)
{
    static int (*real_ioctl)(int, unsigned long, ...);
    va_list ap;
    va_start(ap, request);
    void *arg = va_arg(ap, void *);
    va_end(ap);
    if (!real_ioctl)
        real_ioctl = (int (*)(int, unsigned long, ...)) dlsym(RTLD_NEXT, "ioctl");
    int result = real_ioctl(fd, request, arg);
    if (result == 0 || (request != TIOCMGET && request != TIOCMSET) || fd < 0 || fd >= 1024 || !isatty(fd))
        return result;
    int *status = (int *) arg;
    if (request == TIOCMSET) {
        lines_out[fd] = *status & (TIOCM_RTS | TIOCM_DTR);
    } else {
        *status = lines_out[fd];
        if (lines_out[fd] & TIOCM_RTS)
            *status |= TIOCM_CTS;
        if (lines_out[fd] & TIOCM_DTR)
            *status |= TIOCM_DSR | TIOCM_CD | TIOCM_RI;
    }
    errno = 0;
    return 0;
}
