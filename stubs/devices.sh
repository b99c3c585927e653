#!/usr/bin/env bash
# Stand-ins for the devices a machine without sound card, display and serial port lacks:
#  - sound card: PulseAudio with one null sink; Java Sound's "default" device plays into it and
#    its monitor is the default capture source, so Sound Input hears what Play sends;
#  - display: Xvfb on :99, where DISPLAY is unset;
#  - serial port with a Morse key: a socat pty pair, one end linked at /dev/ttyACM90, with
#    modem_loopback.c (LD_PRELOAD) giving it the modem lines of an RS-232 loopback plug.
# Starts whichever of these is not running yet, then runs CMD... with LD_PRELOAD and DISPLAY set.
# Usage: stubs/devices.sh CMD...
here=$(cd "$(dirname "$0")" && pwd)

if ! pactl info >/dev/null 2>&1; then
   pulseaudio --daemonize=yes --exit-idle-time=-1 --disallow-exit --log-target=syslog </dev/null >/dev/null 2>&1
   for i in $(seq 50); do pactl info >/dev/null 2>&1 && break; sleep 0.1; done
fi
if ! pactl list short sinks 2>/dev/null | grep -q lkmt_null; then
   pactl load-module module-null-sink sink_name=lkmt_null >/dev/null
fi
pactl set-default-sink lkmt_null
pactl set-default-source lkmt_null.monitor

if [ -z "${DISPLAY:-}" ]; then
   export DISPLAY=:99
   if ! pgrep -f "Xvfb :99" >/dev/null; then
      rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
      Xvfb :99 -screen 0 1600x1000x24 -nolisten tcp </dev/null >/dev/null 2>&1 &
      for i in $(seq 50); do [ -e /tmp/.X11-unix/X99 ] && break; sleep 0.1; done
   fi
fi

if ! pgrep -f "link=/dev/ttyACM90" >/dev/null; then
   rm -f /dev/ttyACM90
   socat pty,raw,echo=0,link=/dev/ttyACM90 pty,raw,echo=0,link=/tmp/lkmt_key_end </dev/null >/dev/null 2>&1 &
   for i in $(seq 50); do [ -e /dev/ttyACM90 ] && break; sleep 0.1; done
fi

lib=/tmp/lkmt_modem_loopback.so
if [ ! -e "$lib" ] || [ "$here/modem_loopback.c" -nt "$lib" ]; then
   gcc -shared -fPIC -O2 -o "$lib" "$here/modem_loopback.c" -ldl
fi
export LD_PRELOAD="$lib${LD_PRELOAD:+:$LD_PRELOAD}"
exec "$@"
