/*
 * Stand-in for the app's native astrology engine libbaidust (app.nativebridge.NativeBridge.e),
 * which can't be had here. It reads the single-chart command
 *
 *     -c <house system> -qb <MM> <DD> <YYYY> <HH:MM> ST|DT <zone> <longitude> <latitude>
 *
 * (local time; universal time = local time + zone, so China is -8; DT takes one hour off;
 * coordinates as "121.47" or "121:28E") and answers with the body listing that
 * app.astro.EphemerisParser reads: a "Body" header line, then one 79-character line per body,
 * with house cusps 1 to 12 on lines 1 to 12. Swiss Ephemeris computes the positions, the daily
 * speeds and the cusps. Any other command gets an empty answer.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <swephexp.h>

#define EPHE_PATH "/usr/share/libswe/ephe"
#define LINE 79
#define FORT -1
#define VERT -2
#define EAST -3

static const char *signs[12] = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir",
                                "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};

/* Bodies in listing order; the first ten are the planets that have dignities. */
static const struct {
    const char *name;
    int body;
} bodies[] = {
    {"Sun", SE_SUN}, {"Moon", SE_MOON}, {"Merc", SE_MERCURY}, {"Venu", SE_VENUS},
    {"Mars", SE_MARS}, {"Jupi", SE_JUPITER}, {"Satu", SE_SATURN}, {"Uran", SE_URANUS},
    {"Nept", SE_NEPTUNE}, {"Plut", SE_PLUTO}, {"Chir", SE_CHIRON}, {"Cere", SE_CERES},
    {"Pall", SE_PALLAS}, {"Juno", SE_JUNO}, {"Vest", SE_VESTA}, {"Node", SE_MEAN_NODE},
    {"Lili", SE_MEAN_APOG}, {"Fort", FORT}, {"Vert", VERT}, {"East", EAST},
};
#define BODIES ((int) (sizeof bodies / sizeof bodies[0]))

/* Ruling planet (index into bodies) of each sign, and the sign each planet is exalted in. */
static const int ruler[12] = {4, 3, 2, 1, 0, 2, 3, 9, 5, 6, 7, 8};
static const int exaltation[10] = {0, 1, 5, 11, 9, 3, 6, -1, -1, -1};

/* House system letters for the numbers of the -c switch; 12 is whole signs. */
static const char house_systems[] = "PKECXROMTBDUW";

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Degrees, "d:m" or "d:m:s", with an optional sign and a trailing pos/neg letter. */
static int parse_coordinate(const char *text, char pos, char neg, double *out)
{
    char buf[32], *end;
    size_t n = strlen(text);
    double sign = 1, value, part;
    if (n == 0 || n >= sizeof buf) {
        return 0;
    }
    strcpy(buf, text);
    if (buf[n - 1] == pos || buf[n - 1] == neg) {
        sign = buf[n - 1] == neg ? -1 : 1;
        buf[--n] = '\0';
    }
    value = strtod(buf, &end);
    if (end == buf) {
        return 0;
    }
    if (buf[0] == '-') {
        sign = -sign;
        value = -value;
    }
    for (double unit = 60; *end == ':'; unit *= 60) {
        char *next;
        part = strtod(end + 1, &next);
        if (next == end + 1) {
            return 0;
        }
        value += part / unit;
        end = next;
    }
    *out = sign * value;
    return *end == '\0';
}

static double normalize(double degrees)
{
    degrees = fmod(degrees, 360.0);
    return degrees < 0 ? degrees + 360.0 : degrees;
}

/* Writes DDSssMM: degree in sign, sign, minutes. */
static void put_position(char *at, double longitude)
{
    char buf[8];
    int minutes = (int) floor(normalize(longitude) * 60.0 + 1e-7) % 21600;
    snprintf(buf, sizeof buf, "%2d%s%02d", minutes % 1800 / 60, signs[minutes / 1800], minutes % 60);
    memcpy(at, buf, 7);
}

static int house_of(double longitude, const double *cusps)
{
    for (int i = 1; i <= 12; i++) {
        double start = cusps[i], end = cusps[i % 12 + 1];
        if (normalize(longitude - start) < normalize(end - start)) {
            return i;
        }
    }
    return 1;
}

/* R rules, d detriment, e exalted, F fall, - none; the planet is an index into bodies. */
static char rule_letter(int planet, int sign)
{
    if (planet >= 10) {
        return '-';
    }
    return ruler[sign] == planet ? 'R' : ruler[(sign + 6) % 12] == planet ? 'd' : '-';
}

static char exaltation_letter(int planet, int sign)
{
    if (planet >= 10 || exaltation[planet] < 0) {
        return '-';
    }
    return exaltation[planet] == sign ? 'e' : exaltation[planet] == (sign + 6) % 12 ? 'F' : '-';
}

/* The listing for one chart, or NULL when the command is not a single-chart command. */
static char *chart_listing(const char *command)
{
    char buf[512], *words[32], *save = NULL;
    int count = 0, hsys_number = 0, month, day, year, hour, minute;
    double zone, longitude, latitude;
    char *text;
    size_t size = 0;

    if (strlen(command) >= sizeof buf) {
        return NULL;
    }
    strcpy(buf, command);
    for (char *w = strtok_r(buf, " \t\r\n", &save); w && count < 32; w = strtok_r(NULL, " \t\r\n", &save)) {
        words[count++] = w;
    }
    int at = 0;
    if (at + 1 < count && strcmp(words[at], "-c") == 0) {
        char *end;
        hsys_number = (int) strtol(words[at + 1], &end, 10);
        if (*end != '\0' || hsys_number < 0) {
            return NULL;
        }
        at += 2;
    }
    if (count - at != 9 || strcmp(words[at], "-qb") != 0
        || sscanf(words[at + 1], "%d", &month) != 1 || sscanf(words[at + 2], "%d", &day) != 1
        || sscanf(words[at + 3], "%d", &year) != 1 || sscanf(words[at + 4], "%d:%d", &hour, &minute) != 2
        || (strcmp(words[at + 5], "ST") != 0 && strcmp(words[at + 5], "DT") != 0)
        || !parse_coordinate(words[at + 6], '\0', '\0', &zone)
        || !parse_coordinate(words[at + 7], 'E', 'W', &longitude)
        || !parse_coordinate(words[at + 8], 'N', 'S', &latitude)) {
        return NULL;
    }
    if (month < 1 || month > 12 || day < 1 || day > 31 || hour < 0 || hour > 23 || minute < 0 || minute > 59
        || !(fabs(zone) <= 24) || !(fabs(longitude) <= 180) || !(fabs(latitude) <= 90)) {
        return NULL;
    }
    double ut = hour + minute / 60.0 + zone - (strcmp(words[at + 5], "DT") == 0 ? 1 : 0);
    double jd = swe_julday(year, month, day, ut, SE_GREG_CAL);
    int hsys = hsys_number < (int) strlen(house_systems) ? house_systems[hsys_number] : 'P';

    double cusps[13], ascmc[10], lon[BODIES], speed[BODIES];
    int ok[BODIES];
    char error[AS_MAXCH];
    swe_houses_ex(jd, 0, latitude, longitude, hsys, cusps, ascmc);
    for (int i = 0; i < BODIES; i++) {
        double xx[6];
        ok[i] = 1;
        speed[i] = 0;
        if (bodies[i].body >= 0) {
            ok[i] = swe_calc_ut(jd, bodies[i].body, SEFLG_SWIEPH | SEFLG_SPEED, xx, error) >= 0;
            lon[i] = xx[0];
            speed[i] = xx[3];
        } else if (bodies[i].body == FORT) {
            lon[i] = normalize(ascmc[SE_ASC] + lon[1] - lon[0]);
        } else {
            lon[i] = ascmc[bodies[i].body == VERT ? SE_VERTEX : SE_EQUASC];
        }
    }

    text = malloc((BODIES + 2) * (LINE + 1));
    if (text == NULL) {
        return NULL;
    }
    size += sprintf(text, "Body  Locat. Ret. Rul.      House  Rul. Veloc.    %.20s Houses.\n", swe_house_name(hsys));
    int line = 0;
    for (int i = 0; i < BODIES; i++) {
        char *row = text + size, number[16];
        int sign, house;
        if (!ok[i]) {
            continue;
        }
        line++;
        sign = (int) (normalize(lon[i]) / 30.0) % 12;
        house = house_of(lon[i], cusps);
        memset(row, ' ', LINE);
        memcpy(row, bodies[i].name, strlen(bodies[i].name));
        row[4] = ':';
        put_position(row + 12, lon[i]);
        row[20] = speed[i] < 0 ? 'R' : ' ';
        row[31] = rule_letter(i, sign);
        snprintf(number, sizeof number, "%2d", house);
        memcpy(row + 35, number, 2);
        row[42] = exaltation_letter(i, sign);
        row[43] = rule_letter(i, house - 1);
        snprintf(number, sizeof number, fabs(speed[i]) < 9.9995 ? "%+6.3f" : "%+6.2f", speed[i]);
        memcpy(row + 46, number, 6);
        if (line <= 12) {
            snprintf(number, sizeof number, "House cusp %2d: ", line);
            memcpy(row + 57, number, 15);
            put_position(row + 72, cusps[line]);
        }
        row[LINE] = '\n';
        size += LINE + 1;
    }
    text[size] = '\0';
    if (line < 12) {
        free(text);
        return NULL;
    }
    return text;
}

JNIEXPORT jstring JNICALL Java_app_nativebridge_NativeBridge_e(JNIEnv *env, jclass cls, jstring command,
                                                               jstring data, jint flags, jint version)
{
    static int ready;
    char *answer = NULL;
    const char *text;
    jstring result;

    if (command == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    text = (*env)->GetStringUTFChars(env, command, NULL);
    pthread_mutex_lock(&lock);
    if (!ready) {
        swe_set_ephe_path(EPHE_PATH);
        ready = 1;
    }
    answer = chart_listing(text);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, command, text);
    result = (*env)->NewStringUTF(env, answer != NULL ? answer : "");
    free(answer);
    return result;
}
