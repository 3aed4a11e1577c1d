/* Stand-in for the native TeldaTor client library, not the real one: speaks to stubs/TeldaTorServer.java. */
#include <jni.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) JNICALL Java_TeldaTor_TeldaTor_12_##name
#define MAX_CLIENTS 64
#define LINE 8192

typedef struct {
  char host[2][256], port[2][16], reginfo[LINE];
  int fd[2], addr[5];
} Client;

static Client clients[MAX_CLIENTS];
static int used;

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
  return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static void getAddr(JNIEnv *env, jobject a, int *v) {
  static const char *names[] = {"bureauCode", "unitType", "unitId", "devType", "devId"};
  for (int i = 0; i < 5; i++) {
    int isShort = i == 2 || i == 4;
    jfieldID f = field(env, a, names[i], isShort ? "S" : "B");
    v[i] = isShort ? (*env)->GetShortField(env, a, f) : (*env)->GetByteField(env, a, f);
  }
}

static int readLine(int *fd, char *buf) {
  int n = 0, r = 1;
  while (n < LINE - 1 && (r = read(*fd, buf + n, 1)) == 1 && buf[n] != '\n') n++;
  buf[n] = 0;
  if (r == 1) return n;
  close(*fd);
  *fd = -1;
  return -1;
}

static int sendLine(int fd, int *addr, const char *text) {
  char line[LINE];
  int n = snprintf(line, LINE, "%d %d %d %d %d %s\n", addr[0], addr[1], addr[2], addr[3], addr[4], text);
  return send(fd, line, n, MSG_NOSIGNAL) == n;
}

static int connected(Client *c, int net) {
  struct pollfd p = {c->fd[net], POLLIN, 0};
  char ch;
  return c->fd[net] >= 0 && (poll(&p, 1, 0) == 0 || recv(c->fd[net], &ch, 1, MSG_PEEK) > 0);
}

static void utf(JNIEnv *env, jstring s, char *buf, int size) {
  const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
  snprintf(buf, size, "%s", chars);
  (*env)->ReleaseStringUTFChars(env, s, chars);
}

static jint newClient(const char *line) {
  Client *c = &clients[used];
  int rest = 0;
  if (used == MAX_CLIENTS || sscanf(line, "%255s %15s %255s %15s %d %d %d %d %d %n", c->host[0], c->port[0], c->host[1],
          c->port[1], &c->addr[0], &c->addr[1], &c->addr[2], &c->addr[3], &c->addr[4], &rest) < 9) return -1;
  snprintf(c->reginfo, LINE, "%s", line + rest);
  c->reginfo[strcspn(c->reginfo, "\r\n")] = 0;
  c->fd[0] = c->fd[1] = -1;
  return ++used;
}

JNIEXPORT jint FN(init__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring appName) {
  char path[1024], line[LINE] = "";
  utf(env, appName, path, sizeof path - 5);
  FILE *f = fopen(strcat(path, ".conf"), "r");
  if (!f) return -1;
  fgets(line, LINE, f);
  fclose(f);
  return newClient(line);
}

JNIEXPORT jint FN(init__Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2ILTeldaTor_Address_2Ljava_lang_String_2)(
    JNIEnv *env, jobject self, jstring appName, jstring address1, jint port1, jstring address2, jint port2,
    jobject addr, jstring reginfo) {
  char h1[256], h2[256], reg[LINE], line[2 * LINE];
  int v[5];
  getAddr(env, addr, v);
  utf(env, address1, h1, sizeof h1);
  utf(env, address2, h2, sizeof h2);
  utf(env, reginfo, reg, LINE);
  snprintf(line, sizeof line, "%s %d %s %d %d %d %d %d %d %s", h1, port1, h2, port2, v[0], v[1], v[2], v[3], v[4], reg);
  return newClient(line);
}

JNIEXPORT jboolean FN(start)(JNIEnv *env, jobject self, jint client) {
  Client *c = &clients[client - 1];
  for (int net = 0; net < 2; net++) {
    struct addrinfo hints = {.ai_socktype = SOCK_STREAM}, *ai;
    char line[LINE];
    if (c->fd[net] >= 0 || getaddrinfo(c->host[net], c->port[net], &hints, &ai)) continue;
    int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
    struct pollfd p = {fd, POLLIN, 0};
    if (!connect(fd, ai->ai_addr, ai->ai_addrlen) && sendLine(fd, c->addr, c->reginfo) && poll(&p, 1, 1000) == 1
        && readLine(&fd, line) >= 0 && !strcmp(line, "OK")) c->fd[net] = fd;
    else close(fd);
    freeaddrinfo(ai);
  }
  return c->fd[0] >= 0 || c->fd[1] >= 0;
}

JNIEXPORT jboolean FN(sendMessage)(JNIEnv *env, jobject self, jint client, jobject sendMsg) {
  Client *c = &clients[client - 1];
  jobject dests = (*env)->GetObjectField(env, sendMsg, field(env, sendMsg, "destAddrs_", "Ljava/util/List;"));
  jstring msg = (*env)->GetObjectField(env, sendMsg, field(env, sendMsg, "msg_", "Ljava/lang/String;"));
  jclass list = (*env)->GetObjectClass(env, dests);
  jmethodID get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
  int count = (*env)->CallIntMethod(env, dests, (*env)->GetMethodID(env, list, "size", "()I"));
  const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
  int ok = 1, v[5];
  for (int i = 0; i < count && ok; i++) {
    int net = connected(c, 0) ? 0 : 1;
    getAddr(env, (*env)->CallObjectMethod(env, dests, get, i), v);
    ok = connected(c, net) && sendLine(c->fd[net], v, text);
  }
  (*env)->ReleaseStringUTFChars(env, msg, text);
  return ok;
}

JNIEXPORT jboolean FN(receiveMessage)(JNIEnv *env, jobject self, jint client, jobject recvMsg) {
  Client *c = &clients[client - 1];
  struct pollfd p[2] = {{c->fd[0], POLLIN, 0}, {c->fd[1], POLLIN, 0}};
  char line[LINE];
  int v[5], rest = 0;
  if (poll(p, 2, 1000) < 1 || readLine(&c->fd[p[0].revents ? 0 : 1], line) < 0
      || sscanf(line, "%d %d %d %d %d %n", &v[0], &v[1], &v[2], &v[3], &v[4], &rest) < 5) return JNI_FALSE;
  jclass cls = (*env)->FindClass(env, "TeldaTor/Address");
  jobject src = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(BBSBS)V"), v[0], v[1],
      v[2], v[3], v[4]);
  (*env)->SetObjectField(env, recvMsg, field(env, recvMsg, "srcAddr_", "LTeldaTor/Address;"), src);
  (*env)->SetObjectField(env, recvMsg, field(env, recvMsg, "msg_", "Ljava/lang/String;"),
      (*env)->NewStringUTF(env, line + rest));
  return JNI_TRUE;
}

JNIEXPORT jboolean FN(isNet1Connected)(JNIEnv *env, jobject self, jint client) {
  return connected(&clients[client - 1], 0);
}

JNIEXPORT jboolean FN(isNet2Connected)(JNIEnv *env, jobject self, jint client) {
  return connected(&clients[client - 1], 1);
}

JNIEXPORT void FN(close)(JNIEnv *env, jobject self, jint client) {
  Client *c = &clients[client - 1];
  close(c->fd[0]);
  close(c->fd[1]);
  c->fd[0] = c->fd[1] = -1;
}
